/*
 * An ImageView that shows one bitmap through a matrix and supports stepped, animated and
 * pinch-style zooming, panning and fling-like vertical motion. The drawn transform is baseMatrix
 * followed by suppMatrix; every zoom and pan in this class edits only suppMatrix, and
 * getDisplayMatrix rebuilds the product before each setImageMatrix call. setImageBitmap works out
 * fitScale and maxScale from the stored image size and the PhotoNew screen size, then zooms to
 * fitScale. Most zoom paths end in centerImage, which centres an image smaller than the screen or
 * pulls a larger one back against the screen edges. Animations are Runnables that repost
 * themselves on the view's Handler until their time runs out.
 */
package com.meltavex.mobile.android.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

public class RenrenPhotoImageView extends ImageView{

	
	
    private static final String TAG = "ImageViewTouchBase";
	
    // This is the base transformation which is used to show the image
    // initially.
    private Matrix baseMatrix         = new Matrix();
    
    // This is the supplementary transformation which reflects what
    // the user has done in terms of zooming and panning.  
    private Matrix suppMatrix         = new Matrix();
    
    // This is the final matrix which is computed as the concatentation
    // of the base transformation and the supplementary transformation.
    private final Matrix displayMatrix     = new Matrix();
    /**
     * Scratch buffer reused by getScale to read the nine matrix entries without allocating on each
     * call.
     */
    private final float[] matrixValues     = new float[9];
    Bitmap bitmap = null; //当前显示的图片
    
    /**
     * Each step multiplies the supplementary scale by 1.25 when zooming in, or divides it by 1.25
     * when zooming out.
     */
    private static float ZOOM_STEP = 1.25f;
    /**
     * Set to four times fitScale, so the user can zoom to at most four times the fitted size.
     */
    private float maxScale;
    private float fitScale;
    private int defaultWidth = -1 ;
    private int defaultHeight = -1;
    private int imageWidth = 0;
    private int imageHeight= 0;
    private float baseOffset;
    /**
     * Images whose width/height ratio lies strictly between 1/3 and 3 get the normal fit rule; any
     * other ratio counts as very wide or very tall.
     */
    private float maxRatio = 3f;
    /**
     * When fitting would enlarge the image by more than this factor, largeScale (2) is used
     * instead.
     */
    private float threshold = 3.0f;
    private float largeScale = 2.0f;
    /**
     * The width and height given here feed the fit computation in setImageBitmap, which divides by
     * them, so they must be non-zero by then.
     */
    public RenrenPhotoImageView(Context context, int imageWidth, int imageHeight) {
		super(context);
		this.imageHeight = imageHeight;
		this.imageWidth  = imageWidth;
		setScaleType(ScaleType.MATRIX);
	}
    
    public RenrenPhotoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Only the X scale is read; suppMatrix is always scaled by equal X and Y factors, so it stands
     * for both.
     */
    private float getScale(Matrix matrix) {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    private float getScaleAt(Matrix matrix, int index) {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }
    
    /**
     * Setups the zoom
     */
    private void zoomToCenter(final float scale){
    		zoomTo(scale, getWidth()/2F, getHeight()/2F);
    }
    /**
     * Returns without change at or above maxScale, at a non-positive scale, or with no bitmap;
     * otherwise it scales by a full step about the view centre with no clamp, so a current scale
     * of 3.5 with maxScale 4 ends at 4.375.
     */
    private void zoomIn(final float scale) {
    		float oldScale = this.getCurrentScale();
		if(oldScale >= maxScale || oldScale <= 0 || bitmap == null)
			return;
		float centerX = getWidth() / 2F;
		float centerY = getHeight() / 2F;
		
	    suppMatrix.postScale(ZOOM_STEP, ZOOM_STEP, centerX, centerY);
	    setImageMatrix(getDisplayMatrix());
    }

    private void zoomOut(final float scale) {
    	//如果之前没有bitmap,或者bitmap为空
    	if(bitmap == null)
    		return;
    	float centerX = getWidth() / 2F;
		float centerY = getHeight() / 2F;
		// The step is tried on a copy first; if it would take the scale below 1, suppMatrix is
		// reset to scale 1 with no translation. For example 1.1 / 1.25 = 0.88, so the scale
		// becomes exactly 1.
		Matrix tMatrix = new Matrix(suppMatrix);
		tMatrix.postScale(1/ZOOM_STEP, 1/ZOOM_STEP, centerX, centerY);
		if(getScale(tMatrix) < 1f){
			suppMatrix.setScale(1f, 1f, centerX, centerY);
		}else{
			suppMatrix.postScale(1/ZOOM_STEP, 1/ZOOM_STEP, centerX, centerY);
		}
		setImageMatrix(getDisplayMatrix());
    	centerImage(true, true);
    }
    /**
     * Moves vertically by distance over time ms at constant speed; each tick applies only the gap
     * between the target offset and lastTranslation, so the total equals distance however unevenly
     * the ticks arrive.
     */
    private void animateScrollY(float distance, final float time){
    	lastTranslation = 0;
    	final long startTime = System.currentTimeMillis();
    	final float speed = distance /time;
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				
				long now = System.currentTimeMillis();
				// Capping elapsed time at time makes the last tick land exactly on distance: with
				// distance 300 and time 150, speed is 2/ms, and a tick at 160 ms still totals 300.
				final float currentMs = Math.min(time, now - startTime);
				final float dy = ( speed * currentMs ) - lastTranslation;
				translate(0f, dy);
				lastTranslation = speed * currentMs;
				if( currentMs < time ) {
					handler.post( this );
				}
			}
		});
    }
    private void translateAndRedraw(float tx, float ty){
    	translate( tx, ty );
    	setImageMatrix(getDisplayMatrix());
    }
    
    
    /**
     * Offset already applied by the scroll or translate animation now running; both animations
     * reset it to zero when they start.
     */
    float lastTranslation = 0.0f;
    
    
    /**
     * Created with no Looper argument, so it posts to the thread that built the view.
     */
    protected Handler handler = new Handler();

    /**
     * Uses the same rules as setImageBitmap. Within the normal aspect range, a smaller image is
     * enlarged to the tighter of the two axis fits, but any enlargement above 3 becomes 2; when
     * either axis fit is 1 or below, the smaller fit is used.
     */
    private void computeFitScale(){
    	
    	float minRatio = 1 / maxRatio;
		float imageRatio = imageWidth / (float)imageHeight;
		
		float fitScale_X = PhotoNew.screenWidth/imageWidth;
		float fitScale_Y = PhotoNew.screenHeight/imageHeight;
		fitScale = 1;
		if (imageRatio > minRatio && imageRatio < maxRatio) {
			if(fitScale_X > 1 && fitScale_Y > 1){
				float oldScale = Math.min(fitScale_X, fitScale_Y);
				if(oldScale > threshold){
					fitScale = largeScale;
				}else {
					fitScale = oldScale;
				}
			}else{
				fitScale = Math.min(fitScale_X, fitScale_Y);
			}
		} else {
			// very wide or very tall images
			if(fitScale_X < 1){
				// For a very wide or tall image, a width fit below 1 shrinks it to the screen
				// width. Next, when both fits exceed 1, the capped enlargement applies. Otherwise
				// a width fit below 3 is used, and if none of these match, the scale stays 1.
				fitScale = fitScale_X;
			}else if(fitScale_Y > 1){
				float oldScale = Math.min(fitScale_X, fitScale_Y);
				if(oldScale > threshold){
					fitScale = largeScale;
				}else {
					fitScale = oldScale;
				}
			}else if(fitScale_X < threshold){
				fitScale = fitScale_X;
			}
		}
		maxScale = fitScale * 4;
		baseOffset=0;
    }
    /**
     * Sets the scaletype to matrix.  All of the
     * transformations are applied to the display matrixValues because this uses
     * matrix scaling.
     */
    private void applyMatrixScaleType() {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Returns the current display matrix.  This is the matrix that is
     * used for rendering.  It is obtained by the concatentation of the 
     * base matrix and the supplementary matrix.
     * 
     * @return current display matrix
     */
    final Matrix getDisplayMatrix() {
        // The matrix is rebuilt in place and the same shared object is returned each time, so a
        // caller holding it sees later changes.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Computes the maximum scale that can be applied to the image so that 
     * it looks "reasonable".
     */
    private float computeMaxScale() {
        if (bitmap == null) return 1F;
        // Takes the larger of the bitmap-to-default ratios on the two axes and allows four times
        // it.
        return Math.max((float) bitmap.getWidth()  / (float) defaultWidth, 
        				(float) bitmap.getHeight() / (float) defaultHeight) * 4;
    }
    /**
     * Same stepping and limits as zoomIn, without the unused parameter.
     */
    private void zoomInCenter() {
    	float oldScale = this.getCurrentScale();
		if(oldScale >= maxScale || oldScale <= 0 || bitmap == null)
			return;
		float centerX = getWidth() / 2F;
		float centerY = getHeight() / 2F;
		
	    suppMatrix.postScale(ZOOM_STEP, ZOOM_STEP, centerX, centerY);
	    setImageMatrix(getDisplayMatrix());
    }
    
    /**
     * Same floor-at-1 stepping and recentring as zoomOut.
     */
    private void zoomOutCenter() {
    	//如果之前没有bitmap,或者bitmap为空
    	if(bitmap == null)
    		return;
    	float centerX = getWidth() / 2F;
		float centerY = getHeight() / 2F;
		Matrix tMatrix = new Matrix(suppMatrix);
		tMatrix.postScale(1/ZOOM_STEP, 1/ZOOM_STEP, centerX, centerY);
		if(getScale(tMatrix) < 1f){
			suppMatrix.setScale(1f, 1f, centerX, centerY);
		}else{
			suppMatrix.postScale(1/ZOOM_STEP, 1/ZOOM_STEP, centerX, centerY);
		}
		setImageMatrix(getDisplayMatrix());
    	centerImage(true, true);
    }
   
    
    /**
     * Maps the bitmap bounds to the screen; the result is true when the top edge is at or below
     * the screen top or the bottom edge is at or above the screen bottom, meaning a vertical edge
     * is in view, and also true when there is no bitmap.
     */
    private boolean isInsideViewBounds(){
    	final Matrix m = getDisplayMatrix();
    	if(bitmap!=null){
	    	final int width  = bitmap.getWidth();
	        final int height = bitmap.getHeight();
	        boolean ret = false;
	        //图片上下超出屏幕下
	        RectF rect = new RectF(0, 0, width, height);
	        m.mapRect(rect);
	        if (rect.top >= 0 || rect.bottom <= PhotoNew.screenHeight) {
	        	ret = true;
	        }
	        return ret;
	    }
    	return true;
    	
    }

    /**
     * Returns the scale that fits the image best to the screen.
     */
    public final float getFitScale() {
        return fitScale;
    }

    /**
     * postTranslate applies the shift after scaling, so the deltas are in screen pixels.
     */
    public final void translate(float deltaX, float deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(getDisplayMatrix());
    }

    protected final void zoomTo(final float scale, final float centerX, final float centerY) { 
        zoomToClamped(scale, centerX, centerY, true, true);
    }

    /**
     * Interpolates linearly from the current to the target scale over a fixed 200 ms. From 1 to 3
     * the increment is 0.01 per ms, so after 100 ms the scale is 2.
     */
    protected final void animateZoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
    	final float incrementPerMs = (scale - getCurrentScale()) / 200F;
        final float oldScale = getCurrentScale();
        final long startTime = System.currentTimeMillis();

        handler.post(new Runnable() {
            @Override
			public void run() {
                long now = System.currentTimeMillis();
                float currentMs = Math.min(200F, now - startTime);
                float toScale = oldScale + (incrementPerMs * currentMs);
                zoomToClamped(toScale, centerX, centerY, true, false);
                if (currentMs < 200F) {
                    handler.post(this);
                }
            }
        });
    }

    /**
     * Translate and sets the image to a new center, with animation
     */
    protected final void animateTranslate(final float durationMs,final float deltaY,float deltaX,final PhotoGalleryNew$TranslateStateListener listener) {
        // Moves vertically by deltaY over 1000 ms through translateAndCenterX, which also keeps
        // the image against the screen edges after each step.
        lastTranslation = 0;
    	final long startTime = System.currentTimeMillis();
    	final float speed=deltaY/1000F;
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				
				long now = System.currentTimeMillis();
				final float currentMs = Math.min(1000F, now - startTime);
				final float temp_dy =  (speed * currentMs) - lastTranslation;
				final float dx = 0.0f;
				String s = "temp_dy ="+temp_dy;
				translateAndCenterX(dx, temp_dy);
				lastTranslation = speed * currentMs;
				
				// Continues only while the listener still reports flinging and both vertical edges
				// are off-screen; when it stops, it clears the listener's flag, so clearing that
				// flag from outside ends the animation on the next tick.
				if( currentMs < 1000F && listener.isFlinging() && !isInsideViewBounds()) {
					  
					handler.post( this );
				}else{
					 
					listener.setFlinging(false);
					
				}
			}
		});
    }

    /**
     * The target is an absolute scale clamped to [0, maxScale], which is turned into a relative
     * factor by dividing by the current scale. From 2 to a target of 3, postScale gets 1.5.
     */
    protected final void zoomToClamped(float scale, final float centerX, final float centerY, boolean clamp,boolean isDoubleTapp) {
        if (scale > maxScale) scale = maxScale;
        else if (scale < 0) scale = 0;
        scale /= getCurrentScale();
        suppMatrix.postScale(scale, scale, centerX, centerY);
        setImageMatrix(getDisplayMatrix());
        centerImage(true, isDoubleTapp);
    }

    /**
     * Puts the image back inside the view boundaries.
     */
    protected final void centerImage(boolean canScroll,boolean isDoubleTapp) {
    	//双击时应该重新定位在屏幕中心
    	if(bitmap != null)
		{
	        // Works on the bitmap's rectangle in screen coordinates to find how far it sits from
	        // centred or edge-aligned.
	        Matrix matrix = getDisplayMatrix();
	        final RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
	        matrix.mapRect(rect);
	        final float height = rect.height();
	        final float width = rect.width();
	        float deltaX = 0, deltaY = 0;
	        //如果图片高度小于屏幕高，则纵向剧中
	        if(isDoubleTapp){
	        	if(height<= PhotoNew.screenHeight ){
	        		// An image no taller than the screen is centred vertically: with a screen
	        		// height of 1920, height 1000 and top 100, deltaY = 460 − 100 = 360.
	        		deltaY = (PhotoNew.screenHeight - height)/ 2 - rect.top;
	        	}else if (rect.top > 0 ){
	        		deltaY = -rect.top;
	        	}else if(rect.top < 0 ){
	        		// In double-tap mode a tall image whose top is above the screen also snaps so
	        		// its top edge meets the screen top.
	        		deltaY = -rect.top;
	        	}else if (rect.bottom < PhotoNew.screenHeight ){
	        		deltaY = PhotoNew.screenHeight - rect.bottom;
	        	}
	        }else{
	        	if(height<= PhotoNew.screenHeight ){
	        		deltaY = (PhotoNew.screenHeight - height)/ 2 - rect.top;
	        	}else if (rect.top > 0 ){
	        		deltaY = -rect.top;
	        	}else if (rect.bottom < PhotoNew.screenHeight ){
	        		deltaY = PhotoNew.screenHeight - rect.bottom;
	        	}
	        }
	        
            // Horizontal correction follows the same centre-or-close-the-gap rule and runs only
            // when canScroll is set.
            if(canScroll){
		        if(width<= PhotoNew.screenWidth ){
		        	deltaX = (PhotoNew.screenWidth - width)/ 2 - rect.left;
		        }else if (rect.left > 0 ){
		        	deltaX = -rect.left;
		        }else if (rect.right < PhotoNew.screenWidth ){
		        	deltaX = PhotoNew.screenWidth - rect.right;
		        }
            }
            
	        translate(deltaX, deltaY); 
	        setImageMatrix(getDisplayMatrix());
		}
	}
    
    public final int getImageWidth() {
        return imageWidth;
    }  
    /**
     * A pan followed by recentring: on either axis, an image larger than the screen cannot be
     * dragged past its edges, and one smaller than the screen snaps back to centre.
     */
    public final void translateAndCenterX(final float deltaX, final float deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
        centerImage(true, false);
    }
    
    /**
     * Zooms to a new scale around the specified point.
     */
    protected final void zoomToPoint(float scale,
    		final float centerX, final float centerY){
        // Same clamping and relative-factor conversion as zoomToClamped, but it always recentres
        // with the non-double-tap vertical rule.
        if (scale > maxScale) scale = maxScale;
        else if (scale < 0) scale = 0;
        scale /= getCurrentScale();
        suppMatrix.postScale(scale, scale, centerX, centerY);
        setImageMatrix(getDisplayMatrix());
        centerImage(true, false);
    }
    /**
     * Same 200 ms linear interpolation as animateZoomTo, with each tick going through zoomToPoint.
     */
    protected final void animateZoomToPoint(final float scale, final float centerX, final float centerY, final float durationMs) {
    	final float incrementPerMs = (scale - getCurrentScale()) / 200F;
        final float oldScale = getCurrentScale();
        final long startTime = System.currentTimeMillis();

        handler.post(new Runnable() {
            @Override
			public void run() {
                long now = System.currentTimeMillis();
                float currentMs = Math.min(200F, now - startTime);
                float toScale = oldScale + (incrementPerMs * currentMs);
                zoomToPoint(toScale, centerX, centerY);
                if (currentMs < 200F) {
                    handler.post(this);
                }
            }
        });
    }

    
    public final int getImageHeight() {
        return imageHeight;
    }

    protected final float getCurrentScale() {
        // baseMatrix is never changed from identity here, so the supplementary scale equals the
        // displayed scale.
        return getScale(suppMatrix);
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tracking the first back press is needed for onKeyUp to see a tracked, uncancelled
        // release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            // A back press while zoomed beyond the fit returns the image to fitScale and consumes
            // the event; otherwise back is handled as usual.
            if (getCurrentScale() > fitScale) { 
                zoomTo(fitScale, getWidth()/2F, getHeight() /2F);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
	public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // The stored bitmap enables zooming and centring, and passing null turns them off.
        this.bitmap = bitmap;
        
        float minRatio = 1 / maxRatio;
		float imageRatio = imageWidth / (float)imageHeight;
		
		// The fit comes from the imageWidth and imageHeight fields, not the bitmap's own size. For
		// a 120×120 image on a 1080×1920 screen, the ratio is 1 and the fits are 9 and 16; the
		// minimum, 9, exceeds 3, so fitScale is 2 and maxScale is 8.
		float fitScale_X = PhotoNew.screenWidth/imageWidth;
		float fitScale_Y = PhotoNew.screenHeight/imageHeight;
		fitScale = 1;
		if (imageRatio > minRatio && imageRatio < maxRatio) {
			if(fitScale_X > 1 && fitScale_Y > 1){
				float oldScale = Math.min(fitScale_X, fitScale_Y);
				if(oldScale > threshold){
					fitScale = largeScale;
				}else {
					fitScale = oldScale;
				}
			}else{
				fitScale = Math.min(fitScale_X, fitScale_Y);
			}
		}else {
			// very wide or very tall images
			if(fitScale_X < 1){
				fitScale = fitScale_X;
			}else if(fitScale_Y > 1){
				float oldScale = Math.min(fitScale_X, fitScale_Y);
				if(oldScale > threshold){
					fitScale = largeScale;
				}else {
					fitScale = oldScale;
				}
			}else if(fitScale_X < threshold){
				fitScale = fitScale_X;
			}
		}
		maxScale = fitScale * 4;
		baseOffset=0;
		
		
		// Because zoomToClamped divides by the current scale, a fresh view at scale 1 is scaled by
		// exactly fitScale, then centred in double-tap mode.
		zoomTo(fitScale,PhotoNew.screenWidth/2F,PhotoNew.screenHeight/2F);  
    }
    
    
    /**
     * The setters change only what the next setImageBitmap call uses to compute the fit.
     */
    public void setImageHeight(int imageHeight){
    	this.imageHeight = imageHeight;
    }
    public void setImageWidth(int imageWidth){
    	this.imageWidth = imageWidth;
    }
}
