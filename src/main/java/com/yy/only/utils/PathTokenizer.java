package com.yy.only.utils;

/**
 * Reads the numbers of SVG path data for SvgPathParser. position is the index of the next
 * character to read.
 */
final class PathTokenizer {
    private final String data;
    int position;

    PathTokenizer(String data) {
        this.data = data;
        this.position = 0;
    }

    /**
     * Skips whitespace and commas.
     */
    void skipSeparators() {
        while (position < data.length()) {
            char c = data.charAt(position);
            if (c != ',' && !Character.isWhitespace(c)) {
                break;
            }
            position++;
        }
    }

    void advance() {
        if (position < data.length()) {
            position++;
        }
    }

    /**
     * Reads a number with an optional sign, decimals and exponent, such as "-1.5e2", and the
     * separators around it. "10-5" reads as 10 and then -5; ".5.5" as 0.5 and then 0.5.
     */
    float nextFloat() {
        skipSeparators();
        int start = position;
        int length = data.length();
        if (position < length && (data.charAt(position) == '+' || data.charAt(position) == '-')) {
            position++;
        }
        boolean seenDot = false;
        while (position < length) {
            char c = data.charAt(position);
            if (c >= '0' && c <= '9') {
                position++;
            } else if (c == '.' && !seenDot) {
                seenDot = true;
                position++;
            } else {
                break;
            }
        }
        if (position < length && (data.charAt(position) == 'e' || data.charAt(position) == 'E')) {
            int mark = position;
            position++;
            if (position < length && (data.charAt(position) == '+' || data.charAt(position) == '-')) {
                position++;
            }
            int digits = position;
            while (position < length && data.charAt(position) >= '0' && data.charAt(position) <= '9') {
                position++;
            }
            // An 'e' with no digits after it is not part of the number.
            if (digits == position) {
                position = mark;
            }
        }
        float value = Float.parseFloat(data.substring(start, position));
        skipSeparators();
        return value;
    }
}
