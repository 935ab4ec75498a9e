/*
 * Shows a QR code for the data in the launching Intent and lets the user save it to the gallery.
 * onCreate inflates the layout and wires the save button. onResume registers the layout listener
 * and sets layoutPending, so the next layout pass builds a QRCodeEncoder and requests a bitmap
 * sized to the code view. encodeHandler then displays the result and stores it in qrBitmap. The
 * save path composites that bitmap onto a background, writes it as a JPEG and registers it with
 * the media store.
 */
package com.meltavex.mobile.android.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.dao.AccountDAO;
import com.meltavex.mobile.android.dao.DAOFactory;
import com.meltavex.mobile.android.exception.NotFoundDAOException;
import com.meltavex.mobile.android.utils.Methods;
import com.meltavex.mobile.android.utils.Variables;

import java.io.File;
import java.io.FileOutputStream;

public final class EncodeActivity extends Activity
{
    private static final String TAG;
    private static final int QR_DIMENSION = 300;
    /**
     * Side length in pixels that getScaledHeadPhoto scales the account photo to.
     */
    private static final int ICON_SIZE = 40;
    private static final int MAX_NAME_LENGTH = 24;

    /**
     * Shared with the listener and handler classes: set on the first layout pass, cleared when
     * encoding fails.
     */
    QRCodeEncoder        encoder;
    boolean              layoutPending;
    Bitmap               qrBitmap;
    private Bitmap        placeholderBitmap;

    static 
    {
        TAG = EncodeActivity.class.getSimpleName();
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new EncodeActivity$1(this);

    void showErrorDialog(int msgResId)
    {
        //展示对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);                     //建造对话框
        builder.setMessage(msgResId);
        // Pressing OK and cancelling the dialog both finish the activity, so an encode error
        // always closes this screen.
        builder.setPositiveButton(R.string.button_ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));                           //监听对话框的监听（如果处于取消状态，通过 FinishListener 处理）; 
        builder.show();                                                                  //显示对话框
    }

    /**
     * Built while the activity is constructed on the main thread, so messages sent from an encode
     * thread are handled on the main thread.
     */
    final Handler encodeHandler = new EncodeActivity$2(this);

    /**
     * Returns the account head photo scaled to ICON_SIZE by ICON_SIZE, or null when loadHeadPhoto
     * finds none.
     */
    Bitmap getScaledHeadPhoto()
    {
        Bitmap _headPhoto = loadHeadPhoto();
        Bitmap _bitmap = null;
        if (_headPhoto != null)
        {
            Matrix _matrix = new Matrix();
            float _headWidth = _headPhoto.getWidth();
            float _headHeight = _headPhoto.getHeight();
            // Float division gives separate x and y scales; a 120x80 photo gets 40/120 = 0.333 and
            // 40/80 = 0.5, so the output is 40x40 even if the aspect ratio changes.
            _matrix.setScale(ICON_SIZE / _headWidth, ICON_SIZE / _headHeight);
            _bitmap = Bitmap.createBitmap(_headPhoto, 0, 0, (int)_headWidth, (int)_headHeight, _matrix, true);
            
        }
        return _bitmap;
    }

    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        Intent intent = getIntent();

        // Without an Intent there is nothing to encode, so the activity finishes before any layout
        // is set.
        if (intent == null)
        {
            finish();
            return;
        }

        setContentView(R.layout.encode);
        setSaveButtonListener((Button)findViewById(R.id.save_to_gallery_button));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registers the listener on the code view and re-arms layoutPending, so the next layout
        // pass encodes using the view's current size.
        findViewById(R.id.qrcode_view).getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        layoutPending = true;
    }

    /**
     * Keeps at most MAX_NAME_LENGTH characters and replaces every character that is not an ASCII
     * letter or digit with '_'; for example, "ab 1-2" becomes "ab_1_2", and empty input gives an
     * empty result.
     */
    private static CharSequence sanitizeForFilename(CharSequence name) 
    {
        int length = Math.min(MAX_NAME_LENGTH, name.length());

        StringBuilder result = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            char c = name.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')) 
            {
                result.append(c);
            } 
            else 
            {
                result.append('_');
            }
        }

        return result;
    }
    
    /**
     * 保存二维码图片到本地图库
     * 
     * @param qrBitmap
     */
    void saveQrImageToGallery(Bitmap qrBitmap)
    {
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_code_bg);
        int bgWidth = bgBitmap.getWidth();
        int bgHeight = bgBitmap.getHeight();
        String _mergeQrImageBgWH = "mergeQrImage bgWidth = " + bgWidth + " bgheight = " + bgHeight;
        int fgWidth = qrBitmap.getWidth();
        int fgHeight = qrBitmap.getHeight();
        String _mergeQrImageWH = "mergeQrImage fgWidth = " + fgWidth + " fgHeight = " + fgHeight;

        // Centres the code on the background; a 400x500 background with a 300x300 code gives
        // padding 50 and 100 and the destination (50,100)-(350,400). A code larger than the
        // background gives negative padding, and its edges are clipped.
        int fgLeftPadding = (bgWidth - fgWidth) / 2;
        int fgTopPadding = (bgHeight - fgHeight) / 2;
        Rect dstRect = new Rect(fgLeftPadding, fgTopPadding, fgLeftPadding + fgWidth, fgTopPadding + fgHeight);
        Rect srcRect = new Rect(0, 0, fgWidth, fgHeight);
        Bitmap resultBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        canvas.drawBitmap(qrBitmap, srcRect, dstRect, null);
        canvas.save();
        canvas.restore();

        try
        {
            String externalStorageDirectory = Environment.getExternalStorageDirectory().toString();
            String imageDirPath = externalStorageDirectory + "/Acme/Image/";
            File imageDir = new File(imageDirPath);
            if (!imageDir.exists())
            {
                // mkdirs also creates missing parent folders; if that fails, the stream below
                // throws and the catch handles it.
                imageDir.mkdirs();
            }
            // The file name depends only on Variables.lastUpdateTime, so saving twice with the
            // same value overwrites the earlier file.
            File filePathString = new File(imageDir, "acme" + "_QrImage_" + Variables.lastUpdateTime + ".jpg");
            FileOutputStream fos = new FileOutputStream(filePathString);
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            // 该照片已存到相册时调用，得到系统的提醒
            ContentValues values = new ContentValues();
            // Adding a media store row with the file path in DATA makes the saved file visible to
            // gallery apps.
            values.put(MediaStore.Images.Media.DATA, filePathString.getPath());
            values.put(MediaStore.Images.Media.DESCRIPTION, "Image from acme_android");
            values.put(android.provider.MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            ContentResolver cr = getContentResolver();
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        catch (Exception e)
        {
            // Any failure is only printed, and the caller gets no result either way.
            e.printStackTrace();
        }
    }

    /**
     * Draws the second bitmap centered onto the first one.
     * 
     * @param qr
     *            the bitmap to draw on.
     */
    private static void drawCentered(Bitmap qr, Bitmap headbitmap)
    {

        int logoWidth = headbitmap.getWidth();
        int logoHeight = headbitmap.getHeight();
        String _qrsize = "qr.getWidth():--" + qr.getWidth() + "--qr.getHeight():-" + qr.getHeight();
        // Draws in place, so qr must be mutable; a 300x300 code with a 40x40 logo gets the square
        // (130,130)-(170,170).
        int leftLogo = (qr.getWidth() - logoWidth) / 2;
        int topLogo = (qr.getHeight() - logoHeight) / 2;
        Rect rect = new Rect(leftLogo, topLogo, leftLogo + logoWidth, topLogo + logoHeight);
        Canvas canvas = new Canvas(qr);
        Rect rectHead = new Rect(0, 0, logoWidth, logoHeight);
        canvas.drawBitmap(headbitmap, rectHead, rect, null);

    }

    /**
     * Sets a listener on the button used to save the QR code bitmap to Gallery.
     */
    private void setSaveButtonListener(Button saveButton) 
    {
        // A layout without the save button simply gets no save action instead of failing.
        if (saveButton != null) 
        {
            saveButton.setOnClickListener(new EncodeActivity$3(this));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        
        //当界面销毁是，回收已得到的QR图片
        if (qrBitmap != null) {
            // Frees the pixel memory of the shown code; after this, the bitmap can no longer be
            // drawn or saved.
            qrBitmap.recycle();
        }
    }

    final Bitmap loadHeadPhoto()
    {
        AccountDAO _accountDAO;
        try
        {
            Methods.recordEventPair(this, "tag", "get headPhoto from database");
            // The factory lookup may throw NotFoundDAOException, which is printed and turns into a
            // null result.
            _accountDAO = (AccountDAO)DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT);
            byte[] _headPhoto= _accountDAO.getHeadPhoto(this);
            if (_headPhoto != null)
            {
                Bitmap _headBitmap = Methods.decodebBitmap("EncodeActivity", _headPhoto);
                if(_headBitmap != null){
                    Methods.recordEventPair(this, "tag", "从本地数据库取头像，赋头像");
                    return _headBitmap; 
                }
                else{
                    Methods.recordEventPair(this, "tag", "从本地数据库取头像不为空，但是赋头像的时候为空");
                }
                
            }
            else
            {
                Methods.recordEventPair(this, "tag", "从本地数据库取头像为空");
            }
        }
        catch (NotFoundDAOException e)
        {
            e.printStackTrace();
        }
        // Null covers three cases: no stored photo, bytes that did not decode, or a missing DAO.
        return null;
    }

    /**
     * 将二维码图片绘制到背景图的中央
     * 
     * @param qrBitmap
     *            二维码图片
     * @return 合成后的图片
     */
    private Bitmap mergeWithBackground(Bitmap qrBitmap)
    {
        // Same centring as saveQrImageToGallery, but the composed bitmap is returned rather than
        // written to storage.
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qr_code_bg);
        int bgWidth = bgBitmap.getWidth();
        int bgHeight = bgBitmap.getHeight();
        String _mergeQrImageBgWH = "mergeQrImage bgWidth = " + bgWidth + " bgheight = " + bgHeight;
        int fgWidth = qrBitmap.getWidth();
        int fgHeight = qrBitmap.getHeight();
        String _mergeQrImageWH = "mergeQrImage fgWidth = " + fgWidth + " fgHeight = " + fgHeight;

        int fgLeftPadding = (bgWidth - fgWidth) / 2;
        int fgTopPadding = (bgHeight - fgHeight) / 2;
        Rect dstRect = new Rect(fgLeftPadding, fgTopPadding, fgLeftPadding + fgWidth, fgTopPadding + fgHeight);
        Rect srcRect = new Rect(0, 0, fgWidth, fgHeight);
        Bitmap resultBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(bgBitmap, 0, 0, null);
        canvas.drawBitmap(qrBitmap, srcRect, dstRect, null);
        canvas.save();
        canvas.restore();

        return resultBitmap;
    }

}
