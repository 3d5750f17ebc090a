/*
 * Keeps a line paint, a flash paint and a colour-cycling flag by storing the constructor's three
 * references in private fields as given, with no null check and no copy of the paints.
 */
package cms.djmusic.mixer;

import android.graphics.Paint;

/**
 * Line renderer for the audio data: keeps its line paint, its flash paint and whether it cycles
 * colour.
 */
public class LineRenderer
{
private Paint mPaint;
private Paint mFlashPaint;
private boolean mCycleColor;

public LineRenderer(Paint paint, Paint flashPaint, boolean cycleColor)
{
	mPaint = paint;
	mFlashPaint = flashPaint;
	mCycleColor = cycleColor;
}
}
