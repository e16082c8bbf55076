/*
 * Turns a two-line text into an android Path. The first line may hold four whitespace-separated
 * bounding numbers, which are copied into the caller's RectF; the second line holds SVG-style path
 * data. parsePathData walks that data with PathTokenizer and tracks the current point, the last
 * cubic control point and the subpath start, mapping each command letter to Path calls. Besides
 * move, line, cubic, smooth cubic, close and arc commands, it accepts 'R' and 'r' to add a circle.
 * Arcs use three static temporaries, so parse calls on several threads at once share the same
 * RectF and Matrix objects.
 */
package com.yy.only.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.FloatMath;

import java.io.BufferedReader;
import java.io.StringReader;

public final class SvgPathParser
{
    /**
     * Scratch objects for the arc case; each is set or reset before use.
     */
    private final static RectF tmpRect = new RectF();
    private final static Matrix tmpMatrix = new Matrix();
    private final static Matrix tmpInverse = new Matrix();

    /**
     * Returns null when the text has fewer than two lines or when anything throws, including a bad
     * number on the first line. Example: "0 0 100 100\nM10 10L20 20" sets bounding to
     * (0,0,100,100) and returns a path with one line segment.
     */
    public static Path parse(String svg, RectF bounding)
    {
        try
        {
            BufferedReader reader = new BufferedReader(new StringReader(svg));
            String line = reader.readLine();
            if (line == null)
            {
                return null;
            }
            // Splits on each single whitespace character, so two spaces in a row give an empty
            // part; the line then no longer has exactly four parts and bounding is left unchanged.
            String[] rect = line.split("\\s");
            if(rect.length == 4)
            {
                if(bounding != null)
                {
                    bounding.set(Float.parseFloat(rect[0]), Float.parseFloat(rect[1]),
                            Float.parseFloat(rect[2]), Float.parseFloat(rect[3]));
                }
            }
            line = reader.readLine();
            if (line == null)
            {
                return null;
            }
            // Only the second line is parsed; any further lines are ignored.
            return parsePathData(line);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    private static Path parsePathData(String pathData)
    {
        // Each loop pass takes at most one command letter and one command's worth of numbers, then
        // skips separators. A group of numbers with no new letter repeats the command, and the
        // loop ends when the tokenizer's position reaches the length.
        final int length = pathData.length();
        PathTokenizer tokenizer = new PathTokenizer(pathData);

        tokenizer.skipSeparators();
        Path path = new Path();
        // Starts as a value that matches no command, so a number before any letter falls into the
        // default branch below. Example: in "5M1 2", the '5' is consumed as a command that does
        // nothing, and then 'M' starts normally.
        char cmd = 65535;
        float curX = 0;
        float curY = 0;
        // Second control point of the last cubic, reflected by S and s; after any other command it
        // equals the current point.
        float ctrlX = 0;
        float ctrlY = 0;
        // Absolute start of the current subpath, where Z returns to.
        float moveX = 0;
        float moveY = 0;
        float x1, y1, x2, y2, x3, y3;

        while (true)
        {
            if (tokenizer.position < length)
            {
                // Peeks at the next character without consuming it.
                char next = pathData.charAt(tokenizer.position);
                switch (next)
                {
                // A character that can start a number means the previous command repeats with new
                // arguments and no letter.
                case '+':
                case '-':
                case '.':
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    switch (cmd)
                    {
                    case 'M':
                    case 'm':
                        // 'L' and 'l' sit one below 'M' and 'm' in ASCII, so extra coordinate
                        // pairs after a move draw lines.
                        cmd -= 1;
                        break;
                    case 'L':
                    case 'l':
                    case 'C':
                    case 'c':
                        break;
                    // Other commands (H, V, S, s, Z, arcs, circles, or none yet) do not repeat.
                    // The number character is consumed and stored as cmd, which matches no case,
                    // so that character is dropped. Example: after "H10 20" draws to x = 10, the
                    // '2' and then the '0' each become a command that does nothing.
                    default:
                        tokenizer.advance();
                        cmd = next;
                        break;
                    }
                    break;

                default:
                    // Letters and any other character are consumed and become the command;
                    // characters with no case below do nothing.
                    tokenizer.advance();
                    cmd = next;
                    break;
                }
            }
            else
            {
                break;
            }

            // Commands that set the control point themselves set this flag; for every other
            // command the control point is reset to the current point after the switch.
            boolean updateControl = false;

            switch (cmd)
            {
            case 'M':
                x1 = tokenizer.nextFloat();
                y1 = tokenizer.nextFloat();
                moveX = x1;
                moveY = y1;
                path.moveTo(x1, y1);
                curX = x1;
                curY = y1;
                break;

            case 'm':
                x1 = tokenizer.nextFloat();
                y1 = tokenizer.nextFloat();
                // Records the absolute start so Z can return to it even after a relative move.
                moveX = curX + x1;
                moveY = curY + y1;
                path.rMoveTo(x1, y1);
                curX += x1;
                curY += y1;
                break;

            case 'L':
                x1 = tokenizer.nextFloat();
                y1 = tokenizer.nextFloat();
                path.lineTo(x1, y1);
                curX = x1;
                curY = y1;
                break;

            case 'l':
                x1 = tokenizer.nextFloat();
                y1 = tokenizer.nextFloat();
                path.rLineTo(x1, y1);
                curX += x1;
                curY += y1;
                break;

            case 'H':
                x1 = tokenizer.nextFloat();
                path.lineTo(x1, curY);
                curX = x1;
                break;

            case 'h':
                x1 = tokenizer.nextFloat();
                path.rLineTo(x1, 0);
                curX += x1;
                break;

            case 'V':
                y1 = tokenizer.nextFloat();
                path.lineTo(curX, y1);
                curY = y1;
                break;

            case 'v':
                y1 = tokenizer.nextFloat();
                path.rLineTo(0, y1);
                curY += y1;
                break;

            case 'C':
                updateControl = true;
                x1 = tokenizer.nextFloat();
                y1 = tokenizer.nextFloat();
                x2 = tokenizer.nextFloat();
                y2 = tokenizer.nextFloat();
                x3 = tokenizer.nextFloat();
                y3 = tokenizer.nextFloat();
                path.cubicTo(x1, y1, x2, y2, x3, y3);
                ctrlX = x2;
                ctrlY = y2;
                curX = x3;
                curY = y3;
                break;

            case 'c':
                updateControl = true;
                x1 = tokenizer.nextFloat();
                y1 = tokenizer.nextFloat();
                x2 = tokenizer.nextFloat();
                y2 = tokenizer.nextFloat();
                x3 = tokenizer.nextFloat();
                y3 = tokenizer.nextFloat();
                path.cubicTo(curX + x1, curY + y1, curX + x2, curY + y2, curX + x3, curY + y3);
                ctrlX = curX + x2;
                ctrlY = curY + y2;
                curX = curX + x3;
                curY = curY + y3;
                break;

            case 'S':
                updateControl = true;
                // Reflects the previous control point about the current point: with the current
                // point at (10,10) and the control point at (6,8), the first control point is
                // (14,12). After a command that is not a cubic, the control point equals the
                // current point, so the reflection is that point itself.
                x1 = curX * 2 - ctrlX;
                y1 = curY * 2 - ctrlY;
                x2 = tokenizer.nextFloat();
                y2 = tokenizer.nextFloat();
                x3 = tokenizer.nextFloat();
                y3 = tokenizer.nextFloat();
                path.cubicTo(x1, y1, x2, y2, x3, y3);
                ctrlX = x2;
                ctrlY = y2;
                curX = x3;
                curY = y3;
                break;

            case 's':
                updateControl = true;
                // The reflected x1 and y1 are already absolute, so only the second control point
                // and the end point are offset by the current point.
                x1 = curX * 2 - ctrlX;
                y1 = curY * 2 - ctrlY;
                x2 = tokenizer.nextFloat();
                y2 = tokenizer.nextFloat();
                x3 = tokenizer.nextFloat();
                y3 = tokenizer.nextFloat();
                path.cubicTo(x1, y1, curX + x2, curY + y2, curX + x3, curY + y3);
                ctrlX = curX + x2;
                ctrlY = curY + y2;
                curX += x3;
                curY += y3;
                break;

            case 'Z':
            case 'z':
                path.close();
                // Moves to the subpath start after closing, so later relative commands measure
                // from there; the control point is set here, and the flag keeps it.
                path.moveTo(moveX, moveY);
                curX = moveX;
                curY = moveY;
                ctrlX = moveX;
                ctrlY = moveY;
                updateControl = true;
                break;

            case 'R':
            {
                x1 = tokenizer.nextFloat();
                y1 = tokenizer.nextFloat();
                float r = tokenizer.nextFloat();
                int t = (int) tokenizer.nextFloat();
                // Adds a full circle at (x1, y1) with radius r; the fourth number picks the
                // direction, 0 for counter-clockwise and anything else for clockwise. The current
                // point is not changed.
                path.addCircle(x1, y1, r, t == 0 ? Path.Direction.CCW : Path.Direction.CW);
            }
            break;

            case 'r':
            {
                // Reads and uses its four numbers exactly as 'R' does.
                x1 = tokenizer.nextFloat();
                y1 = tokenizer.nextFloat();
                float r = tokenizer.nextFloat();
                int t = (int) tokenizer.nextFloat();
                path.addCircle(x1, y1, r, t == 0 ? Path.Direction.CCW : Path.Direction.CW);
            }
            break;

            // 'a' gives its end point relative to the current point.
            case 'A':
            case 'a':
            {
                // Arguments in SVG order: the two radii, x-axis rotation in degrees, the large-arc
                // and sweep flags truncated to int, then the end point.
                x1 = tokenizer.nextFloat();
                y1 = tokenizer.nextFloat();
                float xAxisRotation = tokenizer.nextFloat();
                int largeArcFlag = (int) tokenizer.nextFloat();
                int sweepFlag = (int) tokenizer.nextFloat();
                x3 = tokenizer.nextFloat();
                y3 = tokenizer.nextFloat();
                if (cmd == 'a')
                {
                    x3 += curX;
                    y3 += curY;
                }

                // A zero radius becomes a straight line to the end point.
                if ((x1 == 0) || (y1 == 0))
                {
                    path.lineTo(x3, y3);
                    curX = x3;
                    curY = y3;
                    break;
                }

                // An end point equal to the current point draws nothing.
                if ((x3 == curX) && (y3 == curY))
                {
                    curX = x3;
                    curY = y3;
                    break;
                }
                x1 = Math.abs(x1);
                y1 = Math.abs(y1);

                // p and q are the cosine and sine of the rotation. (x1p, y1p) is half the vector
                // from the end point to the start, rotated into the ellipse's own axes.
                float p = FloatMath.cos(xAxisRotation * (float)Math.PI / 180.0f);
                float q = FloatMath.sin(xAxisRotation * (float)Math.PI / 180.0f);

                float x1a = (curX - x3) / 2.0f;
                float y1a = (curY - y3) / 2.0f;
                float x1p = (x1a * p) + (y1a * q);
                float y1p = -(x1a * q) + (y1a * p);

                float xpsq = x1p * x1p;
                float ypsq = y1p * y1p;
                float txsq = x1 * x1;
                float tysq = y1 * y1;

                // A value above 1 means the radii are too small to reach both points, so both
                // radii are scaled by its square root until the ellipse just fits. The 1.001
                // factor makes near-equal cases scale as well, which keeps sq below from going
                // slightly negative through rounding. Example: with no rotation, from (0,0) to
                // (10,0) with both radii 2, x1p = -5 and the check is 6.25 × 1.001, so both radii
                // become about 5.0.
                float radiiCheck = xpsq / txsq + ypsq / tysq;
                radiiCheck *= 1.001f;

                if (radiiCheck > 1)
                {
                    float radiiCheckRt = FloatMath.sqrt(radiiCheck);
                    x1 = radiiCheckRt * x1;
                    y1 = radiiCheckRt * y1;
                    txsq = x1 * x1;
                    tysq = y1 * y1;
                }

                // Chooses which of the two possible centres to use; equal flags take the negative
                // root.
                float sign = (largeArcFlag == sweepFlag) ? -1 : 1;

                float sq = ((txsq * tysq) - (txsq * ypsq) - (tysq * xpsq)) / ((txsq * ypsq) + (tysq * xpsq));
                float coef = sign * FloatMath.sqrt(sq);
                // (cxp, cyp) is the centre's offset from the chord midpoint in the ellipse's
                // frame; the next lines rotate it back and add the midpoint.
                float cxp = coef * x1 * y1p / y1;
                float cyp = -coef * y1 * x1p / x1;

                float sx2 = (curX + x3) / 2.0f;
                float sy2 = (curY + y3) / 2.0f;
                float cx = sx2 + (p * cxp - q * cyp);
                float cy = sy2 + (q * cxp + p * cyp);

                // u and v are the directions from the centre to the start and end points, scaled
                // to a unit circle.
                float ux = (x1p - cxp) / x1;
                float uy = (y1p - cyp) / y1;
                float vx = (-x1p - cxp) / x1;
                float vy = (-y1p - cyp) / y1;

                float startAngle = angleBetween(1, 0, ux, uy);
                float sweepAngle = angleBetween(ux, uy, vx, vy);

                // Adds or removes one full turn so the sweep direction matches the flag; for
                // example, sweep flag 0 with a sweep of +90 becomes -270.
                if (sweepFlag == 0 && sweepAngle > 0)
                {
                    sweepAngle -= 360;
                }
                else if (sweepFlag != 0 && sweepAngle < 0)
                {
                    sweepAngle += 360;
                }

                // With a rotation that is a multiple of 360, the arc is drawn on an axis-aligned
                // oval around the centre. Otherwise the path so far is moved into the ellipse's
                // frame, the arc is added on an oval centred at the origin, and the path is moved
                // back, so earlier segments end up where they were.
                if (xAxisRotation % 360 == 0)
                {
                    tmpRect.set(cx - x1, cy - y1, cx + x1, cy + y1);
                    path.arcTo(tmpRect, startAngle, sweepAngle);
                }
                else
                {
                    tmpRect.set(-x1, -y1, x1, y1);
                    tmpMatrix.reset();
                    tmpMatrix.postRotate(xAxisRotation);
                    tmpMatrix.postTranslate(cx, cy);
                    tmpMatrix.invert(tmpInverse);

                    path.transform(tmpInverse);
                    path.arcTo(tmpRect, startAngle, sweepAngle);
                    path.transform(tmpMatrix);
                }

                curX = x3;
                curY = y3;
                break;
            }

            default:
                break;
            }

            if (!updateControl)
            {
                ctrlX = curX;
                ctrlY = curY;
            }

            tokenizer.skipSeparators();
        }

        return path;
    }

    private static float angleBetween(float v0x, float v0y, float v1x, float v1y)
    {
        // atan2 receives x first, and the result is the first angle minus the second, in degrees.
        // Example: angleBetween(1, 0, 0, 1) = 90 - 0 = 90, which matches Path.arcTo, where
        // positive angles turn from +x toward +y. The % keeps the sign and keeps the result
        // strictly between -360 and 360.
        float angle = (float) (Math.toDegrees(Math.atan2(v0x, v0y) - Math.atan2(v1x, v1y)));
        return angle % 360;
    }
}
