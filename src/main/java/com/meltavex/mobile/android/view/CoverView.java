/*
 * Shows a profile cover picture scaled to fill the view, and in editable mode lets the user drag
 * it to choose the visible part. A bitmap comes in through setBitmap, either at once from the
 * image loader's memory cache or later on the main thread through CoverImageResponse. setBitmap
 * scales it to cover the view and centres it; in read-only mode it then places it vertically by
 * the stored CoverModel. onTouchEvent moves offsetX and offsetY within bounds, and onDraw paints
 * the scaled bitmap at those offsets. buildCoverModel turns the current offset back into the
 * fractions kept in a CoverModel.
 */
package com.meltavex.mobile.android.view;

import com.meltavex.mobile.android.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.dao.ProfileCoverDAO;
import com.meltavex.mobile.android.desktop.DesktopActivityManager;
import com.meltavex.mobile.android.img.ImageLoader;
import com.meltavex.mobile.android.img.ImageLoader$HttpImageRequest;
import com.meltavex.mobile.android.img.ImageLoaderManager;
import com.meltavex.mobile.android.profile.CoverModel;
import com.meltavex.mobile.android.utils.Variables;
import com.meltavex.mobile.utils.json.JsonObject;

public class CoverView extends ImageView
{
  private static final int ZERO_OFFSET = 0;
  /**
   * Fixed when the class loads: the screen width if a desktop activity exists at that moment,
   * otherwise 0.
   */
  public static int coverWidth;
  /**
   * setBitmap and buildCoverModel both take the avatar centre line as coverHeight minus half of
   * avatarSize.
   */
  private static int coverHeight;
  private static RelativeLayout.LayoutParams coverLayoutParams;
  private boolean editable = false;
  /**
   * When true, neither scaling nor recycle frees the source bitmap, so getSourceBitmap keeps
   * returning it.
   */
  public boolean keepSource;
  private Bitmap sourceBitmap;
  private Bitmap scaledBitmap;
  /**
   * Recorded by onLayout and read when a bitmap is scaled.
   */
  private int viewWidth;
  private int viewHeight;
  /**
   * Top-left corner of the scaled bitmap inside the view; the drag code keeps these at 0 or below
   * on any axis where the bitmap is larger than the view.
   */
  private float offsetX;
  private float offsetY;
  /**
   * Previous touch point of a drag, set on ACTION_DOWN and after each ACTION_MOVE.
   */
  private float lastX;
  private float lastY;
  private float touchX;
  private float touchY;
  private int avatarSize = (int)(getResources().getDimension(R.dimen.profile_head_image_size));
  private int avatarOffset = (int)(getResources().getDimension(R.dimen.profile_head_image_left_offset));
  public RelativeLayout.LayoutParams layoutParams = null;
  private ImageLoader imageLoader;
  private int loadAttempts = 0;
  /**
   * Model from setCoverInfo or buildCoverModel; in read-only mode setBitmap reads its yScale.
   */
  private CoverModel coverModel;
  private int loadFlags;

  public CoverView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    Context appContext = RenrenApplication.getInstance();
    BitmapFactory.Options options = new BitmapFactory.Options();
    // RGB_565 takes two bytes per pixel instead of four for the placeholder shown until a cover
    // arrives.
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inPurgeable = true;
    options.inInputShareable = true;
    Bitmap bitmap = BitmapFactory.decodeStream(appContext.getResources().openRawResource(R.drawable.v6_0_chat_profileheadview_default), null, options);
    setImageBitmap(bitmap);
    this.imageLoader = ImageLoaderManager.getLoader(2, context);
    context.getResources().getDimension(R.dimen.profile_head_image_size);
    context.getResources().getDimension(R.dimen.profile_head_image_left_offset);
    this.avatarSize = (int)(getResources().getDimension(R.dimen.profile_head_image_size));
    this.avatarOffset = (int)(getResources().getDimension(R.dimen.profile_head_image_left_offset));
    this.layoutParams = new RelativeLayout.LayoutParams(this.avatarSize, this.avatarSize);
  }

  private static float difference(float from, float to)
  {
    // Example: from 100 to 70 gives -30, a move to the left or upward.
    return to - from;
  }

  private static Bitmap loadDefaultBitmap(Context context, int unused)
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inPurgeable = true;
    options.inInputShareable = true;
    return BitmapFactory.decodeStream(context.getResources().openRawResource(R.drawable.v6_0_chat_profileheadview_default), null, options);
  }

  private void drawScaledBitmap(Canvas canvas)
  {
    if ((this.scaledBitmap != null) && (!this.scaledBitmap.isRecycled()))
      canvas.drawBitmap(this.scaledBitmap, this.offsetX, this.offsetY, null);
  }

  private void loadImageFromUrl(String url)
  {
    if (TextUtils.isEmpty(url))
      return;
    ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
    CoverImageResponse response = new CoverImageResponse(this, url);
    Bitmap bitmap = this.imageLoader.getFromMemory(request);
    if ((bitmap == null) || (bitmap.isRecycled()))
    {
      if (!this.imageLoader.getAsync(request, response))
        setBitmap(null);
    }
    else
    {
      setBitmap(bitmap);
      return;
    }
  }

  private void fitBitmap()
  {
    if ((this.sourceBitmap != null) && (!this.sourceBitmap.isRecycled()))
    {
      int width = this.sourceBitmap.getWidth();
      int height = this.sourceBitmap.getHeight();
      float scale = Math.max((float) this.viewWidth / width, (float) this.viewHeight / height);
      Matrix matrix = new Matrix();
      matrix.postScale(scale, scale);
      if ((this.scaledBitmap != null) && (!this.scaledBitmap.isRecycled()) && (width != getWidth()) && (height != getHeight()))
      {
        this.scaledBitmap.recycle();
        this.scaledBitmap = null;
      }
      try
      {
        this.scaledBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, width, height, matrix, true);
      }
      catch (OutOfMemoryError e)
      {
        e.printStackTrace();
        this.scaledBitmap = null;
      }
      if ((!this.keepSource) && (width != getWidth()) && (height != getHeight()) && (this.sourceBitmap != null) && (!this.sourceBitmap.isRecycled()))
      {
        this.sourceBitmap.recycle();
        this.sourceBitmap = null;
      }
    }
    if ((this.scaledBitmap != null) && (!this.scaledBitmap.isRecycled()))
    {
      this.offsetX = (this.viewWidth - this.scaledBitmap.getWidth() >> 1);
      this.offsetY = (this.viewHeight - this.scaledBitmap.getHeight() >> 1);
    }
  }

  public final Bitmap getSourceBitmap()
  {
    return this.sourceBitmap;
  }

  public final void loadProfileCover(Context context, long uid)
  {
    JsonObject json;
    try
    {
      DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_COVER);
      // Any exception while reading the stored cover is logged and treated as no stored cover,
      // which leaves the view unchanged.
      json = ProfileCoverDAO.loadCover(context, uid);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      json = null;
    }
    if (json != null)
    {
      // setCoverInfo keeps the model for later placement and starts loading its large image.
      setCoverInfo(new CoverModel(json));
      invalidate();
    }
  }

  // The names under which the profile screen loads, reads and lets go of the cover.
  public final void loadCover(Context context, long uid)
  {
    loadProfileCover(context, uid);
  }

  public final void release()
  {
    recycle();
  }

  public final Bitmap getDisplayBitmap()
  {
    return cropVisible();
  }

  public final void recycle()
  {
    // The fields are not nulled, so onDraw, onTouchEvent and buildCoverModel see isRecycled
    // afterwards and skip the bitmap.
    if ((this.scaledBitmap != null) && (!this.scaledBitmap.isRecycled()))
      this.scaledBitmap.recycle();
    if ((!this.keepSource) && (this.sourceBitmap != null) && (!this.sourceBitmap.isRecycled()))
      this.sourceBitmap.recycle();
  }

  public final Bitmap cropVisible()
  {
    // The offsets become positive crop origins. Example: a 600x300 scaled bitmap in a 480x300 view
    // with offsetX -60 gives left 60, so the crop covers columns 60 to 539, the part on screen.
    // scaledBitmap must be live and the window must lie inside it, or createBitmap throws.
    int top = this.offsetY < 0.0F ? (int)-this.offsetY : (int)this.offsetY;
    int left = this.offsetX < 0.0F ? (int)-this.offsetX : (int)this.offsetX;
    return Bitmap.createBitmap(this.scaledBitmap, left, top, getWidth(), getHeight());
  }

  public final CoverModel buildCoverModel()
  {
    // Each call replaces the stored model, so a later read-only setBitmap places the picture by
    // this one.
    this.coverModel = new CoverModel();
    // Without a live scaled bitmap, the fields of the returned model keep their defaults.
    if (this.scaledBitmap == null)
      return this.coverModel;
    if (this.scaledBitmap.isRecycled())
      return this.coverModel;
    if (this.editable)
    {
      this.coverModel.xScale = (1.0D * this.avatarOffset / this.scaledBitmap.getWidth());
      // yScale is the avatar centre line as a fraction of the scaled height. Example: coverHeight
      // 300, avatarSize 100, offsetY -20 and height 300 give (300 - 50 + 20) / 300 = 0.9, and a
      // read-only setBitmap turns 0.9 back into offsetY -20.
      this.coverModel.yScale = (1.0D * (coverHeight - this.avatarSize / 2 - this.offsetY) / this.scaledBitmap.getHeight());
      this.coverModel.heightScale = (1.0D * coverHeight / this.scaledBitmap.getHeight());
      this.coverModel.widthScale = (1.0D * coverWidth / this.scaledBitmap.getWidth());
      this.coverModel.thumbWidth = (1.0D * this.avatarSize);
    }
    return this.coverModel;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // Painted after the ImageView content, so the cover hides the placeholder wherever it reaches.
    if ((this.scaledBitmap != null) && (!this.scaledBitmap.isRecycled()))
      canvas.drawBitmap(this.scaledBitmap, this.offsetX, this.offsetY, null);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    // This only records the size and does not rescale a bitmap that is already scaled.
    this.viewWidth = (right - left);
    this.viewHeight = (bottom - top);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    boolean handled;
    // With no live scaled bitmap, or when not editable, the ImageView handles the touch as usual.
    if (this.scaledBitmap == null)
      handled = super.onTouchEvent(event);
    else if (this.scaledBitmap.isRecycled())
      handled = super.onTouchEvent(event);
    else if (this.editable)
    {
      handled = true;
      // Masking with 0xFF drops the pointer index bits and leaves the plain action code.
      switch (event.getAction() & 0xFF)
      {
      default:
        break;
      case MotionEvent.ACTION_MOVE:
        this.touchX = (int)event.getX();
        this.touchY = (int)event.getY();
        // drag the picture, keeping it covering the whole view
        if (this.viewWidth < this.scaledBitmap.getWidth())
        {
          // The view only moves sideways when the bitmap is wider than it. Dragging left stops
          // once the right edge would come inside the view. Example: view 480, width 600, offsetX
          // -100 and a move of -30 give nextX -130; 600 - 130 = 470 <= 480, so offsetX becomes
          // -120. Dragging right stops at 0.
          float nextX = difference(this.lastX, this.touchX) + this.offsetX;
          if (difference(this.lastX, this.touchX) < 0)
          {
            if (this.scaledBitmap.getWidth() + nextX <= this.viewWidth)
              nextX = this.viewWidth - this.scaledBitmap.getWidth();
            this.offsetX = nextX;
          }
          else
          {
            if (nextX > 0)
              nextX = 0.0F;
            this.offsetX = nextX;
          }
        }
        if (this.viewHeight < this.scaledBitmap.getHeight())
        {
          // The vertical axis follows the same rules against viewHeight.
          float nextY = difference(this.lastY, this.touchY) + this.offsetY;
          if (difference(this.lastY, this.touchY) < 0)
          {
            if (this.scaledBitmap.getHeight() + nextY <= this.viewHeight)
              nextY = this.viewHeight - this.scaledBitmap.getHeight();
            this.offsetY = nextY;
          }
          else
          {
            if (nextY > 0)
              nextY = 0;
            this.offsetY = nextY;
          }
        }
        // Each move is measured from the previous point, not from where the drag began.
        this.lastX = this.touchX;
        this.lastY = this.touchY;
        invalidate();
        break;
      case MotionEvent.ACTION_DOWN:
        // This stops a scrolling parent from taking over the drag.
        ViewParent parent = getParent();
        if (parent != null)
          parent.requestDisallowInterceptTouchEvent(true);
        this.lastX = (int)event.getX();
        this.lastY = (int)event.getY();
        break;
      case MotionEvent.ACTION_UP:
        ViewParent viewParent = getParent();
        if (viewParent != null)
          viewParent.requestDisallowInterceptTouchEvent(true);
        break;
      }
    }
    else
      handled = super.onTouchEvent(event);
    return handled;
  }

  public void setBitmap(Bitmap bitmap)
  {
    // A null bitmap is ignored and the current picture stays.
    if (bitmap != null)
    {
      this.loadAttempts = 0;
      this.sourceBitmap = bitmap;
      if ((this.sourceBitmap != null) && (!this.sourceBitmap.isRecycled()))
      {
        int width = this.sourceBitmap.getWidth();
        int height = this.sourceBitmap.getHeight();
        // Taking the larger ratio makes the bitmap cover the view on both axes. Example: a 480x300
        // view and an 800x400 bitmap give 0.6 and 0.75, so the scale is 0.75 and the result is
        // 600x300. Before the first layout both view sizes are still 0, so the scale is 0.
        float scale = Math.max((float) this.viewWidth / width, (float) this.viewHeight / height);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        if ((this.scaledBitmap != null) && (!this.scaledBitmap.isRecycled()) && (width != getWidth()) && (height != getHeight()))
        {
          this.scaledBitmap.recycle();
          this.scaledBitmap = null;
        }
        try
        {
          // An out-of-memory or invalid-argument failure leaves scaledBitmap null, so nothing is
          // drawn over the placeholder and touches fall through.
          this.scaledBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, width, height, matrix, true);
        }
        catch (OutOfMemoryError e)
        {
          e.printStackTrace();
          this.scaledBitmap = null;
        }
        catch (IllegalArgumentException e)
        {
          e.printStackTrace();
          this.scaledBitmap = null;
        }
        // Unless keepSource is set, the source is recycled and dropped when both of its sizes
        // differ from the view's, so getSourceBitmap may then return null.
        if ((!this.keepSource) && (width != getWidth()) && (height != getHeight()) && (this.sourceBitmap != null) && (!this.sourceBitmap.isRecycled()))
        {
          this.sourceBitmap.recycle();
          this.sourceBitmap = null;
        }
      }
      if ((this.scaledBitmap != null) && (!this.scaledBitmap.isRecycled()))
      {
        // The shift applies to the difference. Example: (480 - 600) >> 1 = -60, and an odd -121 >>
        // 1 gives -61.
        this.offsetX = (this.viewWidth - this.scaledBitmap.getWidth() >> 1);
        this.offsetY = (this.viewHeight - this.scaledBitmap.getHeight() >> 1);
      }
      int avatarCenterY;
      // In read-only mode the vertical centring is replaced by the stored position.
      if (!this.editable)
      {
        // place the stored vertical position relative to the avatar center
        avatarCenterY = coverHeight - this.avatarSize / 2;
        if ((this.scaledBitmap == null) || (this.scaledBitmap.isRecycled()))
          return;
        if (this.coverModel == null) {
          // Without a model, the bitmap's bottom sits on the avatar centre line. Example:
          // coverHeight 300 and avatarSize 100 give a line at 250, so a bitmap of height 300 gets
          // offsetY -50.
          this.offsetY = (-(this.scaledBitmap.getHeight() * 1 - avatarCenterY));
        } else {
          // With a model, the point at yScale of the height sits on that line: yScale 0.9 gives
          // -(270 - 250) = -20.
          this.offsetY = (-(float)(this.scaledBitmap.getHeight() * this.coverModel.yScale - avatarCenterY));
        }
        // A positive offset would uncover the top of the view. Example: yScale 0.5 gives 100,
        // which becomes 0.
        if (this.offsetY > 0)
          this.offsetY = 0;
      }
      invalidate();
    }
  }

  public void setCoverInfo(CoverModel model)
  {
    this.coverModel = model;
    String url = model.imgLarge;
    if (TextUtils.isEmpty(url))
      return;
    ImageLoader$HttpImageRequest request = new ImageLoader$HttpImageRequest(url, ImageLoader.cacheEnabled);
    CoverImageResponse response = new CoverImageResponse(this, url);
    // A memory-cache hit is applied at once. On a miss, getAsync loads the image and
    // CoverImageResponse posts it to the main thread. If getAsync returns false, setBitmap(null)
    // leaves the current picture.
    Bitmap bitmap = this.imageLoader.getFromMemory(request);
    if ((bitmap == null) || (bitmap.isRecycled()))
    {
      if (!this.imageLoader.getAsync(request, response))
        setBitmap(null);
    }
    else
    {
      setBitmap(bitmap);
      return;
    }
  }

  public void setEditable(boolean editable)
  {
    // This affects later touches, buildCoverModel and the next setBitmap; the current offsets stay
    // as they are.
    this.editable = editable;
  }

  static
  {
    coverWidth = 0;
    // Example for the height below: a screen width of 720 gives coverHeight 450.
    if (DesktopActivityManager.getInstance().getDesktopActivity() != null)
      coverWidth = Variables.screenWidth;
    // cover height is 10/16 of the screen width
    coverHeight = (int)(Variables.screenWidth * 0.625D);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
  }
}
