/*
 * Loads three wave-animation frames for each of the four DrawableType values and hands them out by
 * type. The constructor reads every drawable from the application context's resources. It stores
 * each set as a three-element array in a map keyed by the enum. getInstance returns the one
 * instance built by the holder class, so RenrenApplication.context must be set before the first
 * call, as the constructor dereferences it. Callers receive the stored arrays themselves, so
 * changing an element changes what every later caller gets.
 */
package com.meltavex.mobile.android.ui.base;

import com.meltavex.mobile.android.R;
import android.graphics.drawable.Drawable;

import com.meltavex.mobile.android.base.RenrenApplication;

import java.util.HashMap;
import java.util.Map;

public class AudioButtonDrawableFactory {
    private static AudioButtonDrawableFactory instance;
    private String label;

    /**
     * Raw map from DrawableType to a Drawable[3] whose slots 0, 1, 2 hold wave frames 1, 2, 3;
     * getDrawables reads it back with a cast.
     */
    private Map drawablesByType = new HashMap();
    
    /**
     * Builds all four sets eagerly, so the first getInstance call pays for twelve resource loads
     * (four types times three frames).
     */
    private AudioButtonDrawableFactory() {
        Drawable[] drawables = new Drawable[3];
        drawables[0] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7newsfeed_voice_wave_1);
        drawables[1] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7newsfeed_voice_wave_2);
        drawables[2] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7newsfeed_voice_wave_3);
        drawablesByType.put(AudioButtonDrawableFactory$DrawableType.AudioNormal, drawables);
    
        Drawable[] drawables2 = new Drawable[3];
        drawables2[0] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7newsfeed_voice_comment_wave_1);
        drawables2[1] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7newsfeed_voice_comment_wave_2);
        drawables2[2] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7newsfeed_voice_comment_wave_3);
        drawablesByType.put(AudioButtonDrawableFactory$DrawableType.AudioNewsfeedComment, drawables2);
        
        Drawable[] drawables3 = new Drawable[3];
        drawables3[0] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7terminal_voice_comment_wave_1);
        drawables3[1] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7terminal_voice_comment_wave_2);
        drawables3[2] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7terminal_voice_comment_wave_3);
        drawablesByType.put(AudioButtonDrawableFactory$DrawableType.AudioTerminalComment, drawables3);
        
        Drawable[] drawables4 = new Drawable[3];
        drawables4[0] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7terminal_voice_photo_wave_1);
        drawables4[1] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7terminal_voice_photo_wave_2);
        drawables4[2] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7terminal_voice_photo_wave_3);
        drawablesByType.put(AudioButtonDrawableFactory$DrawableType.AudioTerminalPhoto, drawables4);
    }

    /**
     * Takes an ignored byte so the holder class can reach the private no-argument constructor; any
     * byte value gives the same result.
     */
    AudioButtonDrawableFactory(byte ignored) {
        this();
    }

    /**
     * The holder is initialized on the first call, and the JVM's class-initialization rules make
     * that construction run once even with concurrent callers.
     */
    public static AudioButtonDrawableFactory getInstance() {
        return AudioButtonDrawableFactory$FactoryHolder.instance;
    }
    
    /**
     * Reloads the same twelve drawables and replaces each of the four map entries with fresh
     * arrays, so arrays handed out earlier keep their old Drawable objects.
     */
    private void loadDrawables(){
        Drawable[] drawables = new Drawable[3];
        drawables[0] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7newsfeed_voice_wave_1);
        drawables[1] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7newsfeed_voice_wave_2);
        drawables[2] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7newsfeed_voice_wave_3);
        drawablesByType.put(AudioButtonDrawableFactory$DrawableType.AudioNormal, drawables);
    
        Drawable[] drawables2 = new Drawable[3];
        drawables2[0] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7newsfeed_voice_comment_wave_1);
        drawables2[1] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7newsfeed_voice_comment_wave_2);
        drawables2[2] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7newsfeed_voice_comment_wave_3);
        drawablesByType.put(AudioButtonDrawableFactory$DrawableType.AudioNewsfeedComment, drawables2);
        
        Drawable[] drawables3 = new Drawable[3];
        drawables3[0] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7terminal_voice_comment_wave_1);
        drawables3[1] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7terminal_voice_comment_wave_2);
        drawables3[2] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7terminal_voice_comment_wave_3);
        drawablesByType.put(AudioButtonDrawableFactory$DrawableType.AudioTerminalComment, drawables3);
        
        Drawable[] drawables4 = new Drawable[3];
        drawables4[0] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7terminal_voice_photo_wave_1);
        drawables4[1] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7terminal_voice_photo_wave_2);
        drawables4[2] = RenrenApplication.context.getResources().getDrawable(R.drawable.v_5_7terminal_voice_photo_wave_3);
        drawablesByType.put(AudioButtonDrawableFactory$DrawableType.AudioTerminalPhoto, drawables4);
    }

    /**
     * Returns the stored array for type, not a copy; a key with no entry, including null, yields
     * null, while each of the four enum values yields three frames.
     */
    public final Drawable[] getDrawables(AudioButtonDrawableFactory$DrawableType type) {
        return (Drawable[]) drawablesByType.get(type);
    }
}
