/*
 * Draws a circle where a tap missed, using objects held in a pool and marked free or in use.
 * initializeView sets the centre and radius, and setRadius resizes the circle between frames. draw
 * paints it only while it is in use, and resetAnimation zeroes the values and marks it free again.
 */
package com.callavex.piano.ui.widgets.playerwidgets;

import android.graphics.Canvas;
import android.graphics.Paint;

public class FalseClickAnimationView {

  private float radius;
  private float xPos;
  private float yPos;
  private int index;
  private boolean isFree;

  public FalseClickAnimationView(int index) {
    this.index = index;
    isFree = true;
  }

  public void draw(Canvas c, Paint paint) {
    if(isFree) {
      return;
    }
    c.drawCircle(xPos, yPos, radius, paint);
  }

  public int getIndex() {
    return index;
  }

  public float getRadius() {
    return radius;
  }

  public float getXPosition() {
    return xPos;
  }

  public float getYPosition() {
    return yPos;
  }

  public void initializeView(float radiusF, float xF, float yF) {
    radius = radiusF;
    xPos = xF;
    yPos = yF;
  }

  public boolean isFree() {
    return isFree;
  }

  public void resetAnimation() {
    // Zeroing the values alone does not hide the circle; draw skips it only because isFree is set.
    radius = yPos = xPos = 0;
    isFree = true;
  }

  public void setIsFree(boolean free) {
    isFree = free;
  }

  public void setRadius(float radiusF) {
    radius = radiusF;
  }
}
