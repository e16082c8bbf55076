/*
 * Row with flashlight, camera and like buttons. The torch surface and on flag are static and
 * shared by every instance: bindCallback creates the surface once, or moves it from its previous
 * parent, so it sits in the most recently bound line, and releaseTorch turns it off and drops it.
 */
package com.yy.only.lockscreen.secondscreen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.only.beauty2.R;
import com.yy.only.lockscreen.secondscreen.tools.FlashTorchSurface;

/**
 * Second line contains flash light button, camera button and collect button
 */
public class ToolLineTwo extends LinearLayout
{

	ToolPanelView callback;

	/**
	 * Null until the first bindCallback and again after releaseTorch.
	 */
	static FlashTorchSurface torchSurface = null;

	static boolean torchOn = false;

	ImageButton flashlightButton;

	private ImageButton cameraButton;

	private ImageButton likeButton;

	/**
	 * turns off the torch and drops the shared surface
	 */
	public static void releaseTorch()
	{
		if (torchSurface != null)
		{
			torchSurface.turnOffTorch();
			torchSurface = null;
		}
		torchOn = false;
	}

	public ToolLineTwo(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ToolLineTwo(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ToolLineTwo(Context context)
	{
		super(context);
	}

	/**
	 * Mirrors the static flag, so every line updated this way shows the same torch state.
	 */
	public final void updateFlashlightState()
	{
		flashlightButton.setSelected(torchOn);
	}

	public final void bindCallback(ToolPanelView callback)
	{
		this.callback = callback;
        if (torchSurface == null)
        {
            torchSurface = new FlashTorchSurface(getContext());
            torchSurface.setBackgroundColor(getResources().getColor(R.color.black));
        }
        else
        {
            ((ViewGroup) torchSurface.getParent()).removeView(torchSurface);
        }
        // Added as a 1 by 1 pixel child, so it takes almost no room in the row.
        addView(torchSurface, new RelativeLayout.LayoutParams(1, 1));
        flashlightButton = (ImageButton) findViewById(R.id.tool_flashlight);
        flashlightButton.setOnClickListener(new FlashlightClickListener(this));
        cameraButton = (ImageButton) findViewById(R.id.tool_camera);
        cameraButton.setOnClickListener(new CameraClickListener(this));
        likeButton = (ImageButton) findViewById(R.id.tool_like);
        likeButton.setOnClickListener(new LikeClickListener(this));
	}

}
