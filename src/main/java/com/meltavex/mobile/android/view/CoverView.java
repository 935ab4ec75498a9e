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
  public static int coverWidth;
  private static int coverHeight;
  private static RelativeLayout.LayoutParams coverLayoutParams;
  private boolean editable = false;
  public boolean keepSource;
  private Bitmap sourceBitmap;
  private Bitmap scaledBitmap;
  private int viewWidth;
  private int viewHeight;
  private float offsetX;
  private float offsetY;
  private float lastX;
  private float lastY;
  private float touchX;
  private float touchY;
  /**
   * Both fields are read again in the constructor; the values here only exist before that runs.
   */
  private int avatarSize = (int)(getResources().getDimension(R.dimen.profile_head_image_size));
  private int avatarOffset = (int)(getResources().getDimension(R.dimen.profile_head_image_left_offset));
  public RelativeLayout.LayoutParams layoutParams = null;
  private ImageLoader imageLoader;
  private int loadAttempts = 0;
  private CoverModel coverModel;
  private int loadFlags;

  public CoverView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    Context localContext = RenrenApplication.getInstance();
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    localOptions.inPurgeable = true;
    localOptions.inInputShareable = true;
    // The placeholder is decoded as RGB_565 and purgeable to use half the memory of ARGB_8888.
    Bitmap localBitmap = BitmapFactory.decodeStream(localContext.getResources().openRawResource(R.drawable.v6_0_chat_profileheadview_default), null, localOptions);
    setImageBitmap(localBitmap);
    this.imageLoader = ImageLoaderManager.getLoader(2, paramContext);
    paramContext.getResources().getDimension(R.dimen.profile_head_image_size);
    paramContext.getResources().getDimension(R.dimen.profile_head_image_left_offset);
    this.avatarSize = (int)(getResources().getDimension(R.dimen.profile_head_image_size));
    this.avatarOffset = (int)(getResources().getDimension(R.dimen.profile_head_image_left_offset));
    this.layoutParams = new RelativeLayout.LayoutParams(this.avatarSize, this.avatarSize);
  }

  private static float difference(float paramFloat1, float paramFloat2)
  {
    return paramFloat2 - paramFloat1;
  }

  private static Bitmap loadDefaultBitmap(Context paramContext, int paramInt)
  {
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    localOptions.inPurgeable = true;
    localOptions.inInputShareable = true;
    return BitmapFactory.decodeStream(paramContext.getResources().openRawResource(R.drawable.v6_0_chat_profileheadview_default), null, localOptions);
  }

  private void drawScaledBitmap(Canvas paramCanvas)
  {
    if ((this.scaledBitmap != null) && (!this.scaledBitmap.isRecycled()))
      paramCanvas.drawBitmap(this.scaledBitmap, this.offsetX, this.offsetY, null);
  }

  private void loadImageFromUrl(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return;
    ImageLoader$HttpImageRequest localHttpImageRequest = new ImageLoader$HttpImageRequest(paramString, ImageLoader.cacheEnabled);
    CoverImageResponse local1 = new CoverImageResponse(this, paramString);
    Bitmap localBitmap = this.imageLoader.getFromMemory(localHttpImageRequest);
    if ((localBitmap == null) || (localBitmap.isRecycled()))
    {
      if (!this.imageLoader.getAsync(localHttpImageRequest, local1))
        setBitmap(null);
    }
    else
    {
      setBitmap(localBitmap);
      return;
    }
  }

  private void fitBitmap()
  {
    if ((this.sourceBitmap != null) && (!this.sourceBitmap.isRecycled()))
    {
      int i = this.sourceBitmap.getWidth();
      int j = this.sourceBitmap.getHeight();
      // The larger of the two ratios is used so the scaled image covers the whole view; a 100x50
      // bitmap in a 200x200 view scales by 4 to 400x200.
      float f1 = Math.max((float) this.viewWidth / i, (float) this.viewHeight / j);
      Matrix localMatrix = new Matrix();
      localMatrix.postScale(f1, f1);
      if ((this.scaledBitmap != null) && (!this.scaledBitmap.isRecycled()) && (i != getWidth()) && (j != getHeight()))
      {
        this.scaledBitmap.recycle();
        this.scaledBitmap = null;
      }
      try
      {
        this.scaledBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, i, j, localMatrix, true);
      }
      catch (OutOfMemoryError localOutOfMemoryError)
      {
        localOutOfMemoryError.printStackTrace();
        this.scaledBitmap = null;
      }
      // The source is kept when keepSource is set, so getSourceBitmap can still return it after
      // scaling.
      if ((!this.keepSource) && (i != getWidth()) && (j != getHeight()) && (this.sourceBitmap != null) && (!this.sourceBitmap.isRecycled()))
      {
        this.sourceBitmap.recycle();
        this.sourceBitmap = null;
      }
    }
    if ((this.scaledBitmap != null) && (!this.scaledBitmap.isRecycled()))
    {
      // The shift halves the overflow to center the image, giving a negative offset when it is
      // larger than the view; 200 - 400 >> 1 is -100.
      this.offsetX = (this.viewWidth - this.scaledBitmap.getWidth() >> 1);
      this.offsetY = (this.viewHeight - this.scaledBitmap.getHeight() >> 1);
    }
  }

  public final Bitmap getSourceBitmap()
  {
    return this.sourceBitmap;
  }

  public final void loadProfileCover(Context paramContext, long paramLong)
  {
    JsonObject localObject;
    try
    {
      DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.PROFILE_COVER);
      localObject = ProfileCoverDAO.loadCover(paramContext, paramLong);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      localObject = null;
    }
    if (localObject != null)
    {
      setCoverInfo(new CoverModel(localObject));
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
    if ((this.scaledBitmap != null) && (!this.scaledBitmap.isRecycled()))
      this.scaledBitmap.recycle();
    if ((!this.keepSource) && (this.sourceBitmap != null) && (!this.sourceBitmap.isRecycled()))
      this.sourceBitmap.recycle();
  }

  public final Bitmap cropVisible()
  {
    int i = this.offsetY < 0.0F ? (int)-this.offsetY : (int)this.offsetY;
    int j = this.offsetX < 0.0F ? (int)-this.offsetX : (int)this.offsetX;
    // Assumes the scaled bitmap is at least the view size past the offsets; otherwise createBitmap
    // throws.
    return Bitmap.createBitmap(this.scaledBitmap, j, i, getWidth(), getHeight());
  }

  public final CoverModel buildCoverModel()
  {
    this.coverModel = new CoverModel();
    if (this.scaledBitmap == null)
      return this.coverModel;
    if (this.scaledBitmap.isRecycled())
      return this.coverModel;
    if (this.editable)
    {
      this.coverModel.xScale = (1.0D * this.avatarOffset / this.scaledBitmap.getWidth());
      // yScale records where the avatar center falls in the bitmap, as a fraction of its height,
      // so setBitmap can restore the same position.
      this.coverModel.yScale = (1.0D * (coverHeight - this.avatarSize / 2 - this.offsetY) / this.scaledBitmap.getHeight());
      this.coverModel.heightScale = (1.0D * coverHeight / this.scaledBitmap.getHeight());
      this.coverModel.widthScale = (1.0D * coverWidth / this.scaledBitmap.getWidth());
      this.coverModel.thumbWidth = (1.0D * this.avatarSize);
    }
    return this.coverModel;
  }

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    if ((this.scaledBitmap != null) && (!this.scaledBitmap.isRecycled()))
      paramCanvas.drawBitmap(this.scaledBitmap, this.offsetX, this.offsetY, null);
  }

  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    this.viewWidth = (paramInt3 - paramInt1);
    this.viewHeight = (paramInt4 - paramInt2);
  }

  @Override
  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    boolean bool1;
    // Dragging only happens when editable and a usable scaled bitmap exists; otherwise the normal
    // ImageView handling applies.
    if (this.scaledBitmap == null)
      bool1 = super.onTouchEvent(paramMotionEvent);
    else if (this.scaledBitmap.isRecycled())
      bool1 = super.onTouchEvent(paramMotionEvent);
    else if (this.editable)
    {
      bool1 = true;
      switch (paramMotionEvent.getAction() & 0xFF)
      {
      default:
        break;
      case MotionEvent.ACTION_MOVE:
        this.touchX = (int)paramMotionEvent.getX();
        this.touchY = (int)paramMotionEvent.getY();
        // drag the picture, keeping it covering the whole view
        if (this.viewWidth < this.scaledBitmap.getWidth())
        {
          float f2 = difference(this.lastX, this.touchX) + this.offsetX;
          // Moving left is clamped so the right edge never passes inside the view; moving right is
          // clamped so offset never exceeds 0, keeping the view covered.
          if (difference(this.lastX, this.touchX) < 0)
          {
            if (this.scaledBitmap.getWidth() + f2 <= this.viewWidth)
              f2 = this.viewWidth - this.scaledBitmap.getWidth();
            this.offsetX = f2;
          }
          else
          {
            if (f2 > 0)
              f2 = 0.0F;
            this.offsetX = f2;
          }
        }
        if (this.viewHeight < this.scaledBitmap.getHeight())
        {
          float f1 = difference(this.lastY, this.touchY) + this.offsetY;
          if (difference(this.lastY, this.touchY) < 0)
          {
            if (this.scaledBitmap.getHeight() + f1 <= this.viewHeight)
              f1 = this.viewHeight - this.scaledBitmap.getHeight();
            this.offsetY = f1;
          }
          else
          {
            if (f1 > 0)
              f1 = 0;
            this.offsetY = f1;
          }
        }
        this.lastX = this.touchX;
        this.lastY = this.touchY;
        invalidate();
        break;
      case MotionEvent.ACTION_DOWN:
        ViewParent localViewParent2 = getParent();
        if (localViewParent2 != null)
          localViewParent2.requestDisallowInterceptTouchEvent(true);
        this.lastX = (int)paramMotionEvent.getX();
        this.lastY = (int)paramMotionEvent.getY();
        break;
      case MotionEvent.ACTION_UP:
        ViewParent localViewParent1 = getParent();
        if (localViewParent1 != null)
          localViewParent1.requestDisallowInterceptTouchEvent(true);
        break;
      }
    }
    else
      bool1 = super.onTouchEvent(paramMotionEvent);
    return bool1;
  }

  public void setBitmap(Bitmap paramBitmap)
  {
    if (paramBitmap != null)
    {
      // A null bitmap is ignored entirely, leaving the current image in place.
      this.loadAttempts = 0;
      this.sourceBitmap = paramBitmap;
      if ((this.sourceBitmap != null) && (!this.sourceBitmap.isRecycled()))
      {
        int i = this.sourceBitmap.getWidth();
        int j = this.sourceBitmap.getHeight();
        float f1 = Math.max((float) this.viewWidth / i, (float) this.viewHeight / j);
        Matrix localMatrix = new Matrix();
        localMatrix.postScale(f1, f1);
        if ((this.scaledBitmap != null) && (!this.scaledBitmap.isRecycled()) && (i != getWidth()) && (j != getHeight()))
        {
          this.scaledBitmap.recycle();
          this.scaledBitmap = null;
        }
        try
        {
          this.scaledBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, i, j, localMatrix, true);
        }
        catch (OutOfMemoryError localOutOfMemoryError)
        {
          localOutOfMemoryError.printStackTrace();
          this.scaledBitmap = null;
        }
        catch (IllegalArgumentException localIllegalArgumentException)
        {
          localIllegalArgumentException.printStackTrace();
          this.scaledBitmap = null;
        }
        if ((!this.keepSource) && (i != getWidth()) && (j != getHeight()) && (this.sourceBitmap != null) && (!this.sourceBitmap.isRecycled()))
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
      int k;
      if (!this.editable)
      {
        // place the stored vertical position relative to the avatar center
        k = coverHeight - this.avatarSize / 2;
        if ((this.scaledBitmap == null) || (this.scaledBitmap.isRecycled()))
          return;
        if (this.coverModel == null) {
          // Without a model the bottom of the image is aligned to the avatar center line.
          this.offsetY = (-(this.scaledBitmap.getHeight() * 1 - k));
        } else {
          this.offsetY = (-(float)(this.scaledBitmap.getHeight() * this.coverModel.yScale - k));
        }
        // A positive offset would show a gap above the image, so it is clamped to 0.
        if (this.offsetY > 0)
          this.offsetY = 0;
      }
      invalidate();
    }
  }

  public void setCoverInfo(CoverModel paramCoverModel)
  {
    this.coverModel = paramCoverModel;
    String str = paramCoverModel.imgLarge;
    if (TextUtils.isEmpty(str))
      return;
    // A bitmap already in memory is applied at once; otherwise it arrives later through
    // CoverImageResponse.
    ImageLoader$HttpImageRequest localHttpImageRequest = new ImageLoader$HttpImageRequest(str, ImageLoader.cacheEnabled);
    CoverImageResponse local1 = new CoverImageResponse(this, str);
    Bitmap localBitmap = this.imageLoader.getFromMemory(localHttpImageRequest);
    if ((localBitmap == null) || (localBitmap.isRecycled()))
    {
      if (!this.imageLoader.getAsync(localHttpImageRequest, local1))
        setBitmap(null);
    }
    else
    {
      setBitmap(localBitmap);
      return;
    }
  }

  public void setEditable(boolean paramBoolean)
  {
    this.editable = paramBoolean;
  }

  static
  {
    coverWidth = 0;
    if (DesktopActivityManager.getInstance().getDesktopActivity() != null)
      coverWidth = Variables.screenWidth;
    // cover height is 10/16 of the screen width
    coverHeight = (int)(Variables.screenWidth * 0.625D);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(coverWidth, coverHeight);
  }
}
