/*
 * Corrects sizes on devices whose reported screen density is higher than their measured one. The
 * constructor installs a LayoutInflater factory on the activity that creates each inflated view
 * itself and replaces plain ImageViews with a custom subclass. It then shrinks text size and
 * padding by the ratio of measured dpi to reported dpi. The dpi fields are assigned after the
 * factory is installed, but the factory reads them only during later inflation, when they are
 * already set.
 */
package com.callavex.piano.ui.uiutils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

public class DpiFixer {
	
	private final float deviceRealDpi;
	private final float deviceReportedDpi;

	public DpiFixer(final Activity activity) {
		
		// setFactory can be set only once per inflater and affects only views inflated afterwards,
		// so this must run before the activity inflates its layout.
		activity.getLayoutInflater().setFactory(new LayoutInflater.Factory() {
			
			public View onCreateView(String name, Context context, AttributeSet attrs) {
				final LayoutInflater li = activity.getLayoutInflater();
				try {
					
					if ("ImageView".equalsIgnoreCase(name)) {
						name = "com.callavex.piano.ui.widgets.FixDpiImageView";
					}
					
					// Only these three widget names get the android.widget. prefix; any other
					// unqualified name makes createView throw ClassNotFoundException, and the null
					// returned below leaves the inflater to build that view without any
					// adjustment.
					String pckg = null;
					
					if ("TextView".equalsIgnoreCase(name) ||
						"EditText".equalsIgnoreCase(name) ||
						"Button".equalsIgnoreCase(name)) {
						pckg = "android.widget.";
					}
					
					final View view = li.createView(name, pckg, attrs);
					if (view instanceof TextView) {
						calculateFontSize((TextView) view);
					}
					
					if (view instanceof ImageView) {
						calculateImage((ImageView)view);
					}
					
					calculatePaddings(view);
					
					return view;
				} catch (InflateException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				return null;
			}
		});
		
		// xdpi is the measured pixels per inch across the screen; densityDpi is the density
		// Android reports.
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		deviceRealDpi = metrics.xdpi;
		deviceReportedDpi = metrics.densityDpi;
	}
	
	private void calculateImage(ImageView view) {
		
	}
	
	private void calculatePaddings(View view) {
		// Nothing changes unless the reported density is above the measured one; the zero check
		// also rules out division by zero.
		if (deviceReportedDpi <= deviceRealDpi || deviceReportedDpi == 0) {
			return;
		}
		
		final int paddingBottom = view.getPaddingBottom();
		final int paddingLeft = view.getPaddingLeft();
		final int paddingRight = view.getPaddingRight();
		final int paddingTop = view.getPaddingTop();
		
		// Each padding becomes padding * real / reported, truncated by the int cast; with reported
		// 480 and real 400, 24 px becomes 20 px.
		final int finalPaddingBottom = (int) calculateRealSize(paddingBottom, deviceReportedDpi, deviceRealDpi);
		final int finalPaddingLeft = (int) calculateRealSize(paddingLeft, deviceReportedDpi, deviceRealDpi);
		final int finalPaddingRight = (int) calculateRealSize(paddingRight, deviceReportedDpi, deviceRealDpi);
		final int finalPaddingTop = (int) calculateRealSize(paddingTop, deviceReportedDpi, deviceRealDpi);
		
		view.setPadding(finalPaddingLeft, finalPaddingTop, finalPaddingRight, finalPaddingBottom);
	}
	
	
	
	private void calculateMargins(final View view, final float deviceReportedDpi,
			final float deviceRealDpi) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				ViewGroup.LayoutParams lp = view.getLayoutParams();
				if (lp instanceof ViewGroup.MarginLayoutParams) {
					final ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) lp;
					final int paddingBottom = marginLp.bottomMargin;
					final int paddingLeft = marginLp.leftMargin;
					final int paddingRight = marginLp.rightMargin;
					final int paddingTop = marginLp.topMargin;
					
					final int finalPaddingBottom = (int) calculateRealSize(paddingBottom, deviceReportedDpi, deviceRealDpi);
					final int finalPaddingLeft = (int) calculateRealSize(paddingLeft, deviceReportedDpi, deviceRealDpi);
					final int finalPaddingRight = (int) calculateRealSize(paddingRight, deviceReportedDpi, deviceRealDpi);
					final int finalPaddingTop = (int) calculateRealSize(paddingTop, deviceReportedDpi, deviceRealDpi);
					
					marginLp.setMargins(finalPaddingLeft, finalPaddingTop, finalPaddingRight, finalPaddingBottom);
					view.setLayoutParams(marginLp);
				}
			}
		});
	}

	private void calculateFontSize(TextView view) {
	    if (deviceReportedDpi <= deviceRealDpi || deviceReportedDpi == 0) {
	    	return;
	    }
	    
    	// getTextSize is in pixels, so the scaled value is set back as COMPLEX_UNIT_PX to avoid a
    	// second sp scaling; for example, 36 px at reported 480 and real 400 becomes 30 px.
    	float originalTextSize = view.getTextSize();
	    float newTextSize = calculateRealSize(deviceRealDpi, deviceReportedDpi, originalTextSize);
	    
	    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
	}
	
	/**
	 * Returns the third argument divided by the second, times the first; since only the second
	 * divides, callers get size * real / reported whether they pass the size first or third.
	 */
	private static float calculateRealSize(float deviceRealDpi, float deviceReportedDpi, float originalTextSize) {
		return (originalTextSize / deviceReportedDpi) * deviceRealDpi;
	}
}
