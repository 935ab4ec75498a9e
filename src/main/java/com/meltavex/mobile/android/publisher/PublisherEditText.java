/*
 * An EditText that treats at-friend mentions and short parenthesized tags as single units.
 * countTextLength adds one to the raw character count for each mention. onTouchEvent lets the base
 * class place the cursor first. Then, when the finger lifts, it moves a collapsed cursor that lies
 * strictly inside such a span to the span's end, checking mentions before tags.
 */
package com.meltavex.mobile.android.publisher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.meltavex.mobile.android.utils.Methods;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublisherEditText extends EditText
{
    
    public PublisherEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public PublisherEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public PublisherEditText(Context context)
    {
        super(context);
    }
    
    
    /**
     * 计算输入框文字长度，每段@好友格式的内容额外多计一个字。
     * 
     * @param text 要计算的文字，可为null
     * @return 计算后的长度，text为null时返回0
     */
    public static int countTextLength(CharSequence text)
    {
        if (text == null)
        {
            return 0;
        }
        
        // For "hi @Tom(123)" the raw length is 12 and one mention matches, so 13 is returned; text
        // with no "(digits)" after an @ adds nothing.
        int length = text.length();
        // 提出@这的正则
        Pattern pattern = Pattern.compile("@{1}([^@]+?)\\(\\d+?\\)");
        Matcher m = pattern.matcher(text);
        while (m.find())
        {
            length++;
        }
        return length;
    }
    
    /**
     * 光标落在@好友或括号标记内部时，把光标移到该段末尾
     */
    private void skipMentionAtCursor()
    {
        final String text = getText().toString();
        final int index = getSelectionStart();
        // A range selection is left alone; only a plain cursor is moved.
        if (index != getSelectionEnd())
        {
            return;
        }
        // The cursor position and any matched span bounds are passed to Methods.recordWarning.
        Methods.recordWarning("index:" + index);
        // 提出@这的正则
        Pattern pattern = Pattern.compile("@{1}([^@]+?)\\(\\d+?\\)");
        Matcher m = pattern.matcher(text);
        
        while (m.find())
        {
            int mstart = m.start();
            int mend = m.end();
            
            if (index > mstart && index < mend)
            {
                Methods.recordWarning("mstart:" + mstart + " mend:" + mend);
                setSelection(mend);
                return;
            }
        }
        
        // 提出(\w)的正则
        pattern = Pattern.compile("\\([\\w\\d]{1,7}\\)");
        m = pattern.matcher(text);
        
        while (m.find())
        {
            int mstart = m.start();
            int mend = m.end();
            
            if (index > mstart && index < mend)
            {
                Methods.recordWarning("mstart:" + mstart + " mend:" + mend);
                setSelection(mend);
                return;
            }
        }
        
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The base class runs first, so the cursor already reflects this touch, and its result is
        // returned unchanged whichever branch runs.
        boolean ret = super.onTouchEvent(event);
        // Masking keeps only the action code, without the pointer-index bits.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_UP:
            {
                final String text = getText().toString();
                final int index = getSelectionStart();
                if (index != getSelectionEnd())
                {
                    break;
                }
                Methods.recordWarning("index:" + index);
                // 提出@这的正则
                Pattern pattern = Pattern.compile("@{1}([^@]+?)\\(\\d+?\\)");
                Matcher m = pattern.matcher(text);
                
                while (m.find())
                {
                    
                    int mstart = m.start();
                    int mend = m.end();
                    
                    // For "@Tom(12) hi" the match spans 0 to 8. A cursor at 3 jumps to 8, while a
                    // cursor at 0 or 8 stays put because the bounds are strict.
                    if (index > mstart && index < mend)
                    {
                        Methods.recordWarning("mstart:" + mstart + " mend:" + mend);
                        setSelection(mend);
                        return ret;
                    }
                }
                
                // 提出(\w)的正则
                pattern = Pattern.compile("\\([\\w\\d]{1,7}\\)");
                m = pattern.matcher(text);
                
                while (m.find())
                {
                    int mstart = m.start();
                    int mend = m.end();
                    
                    if (index > mstart && index < mend)
                    {
                        Methods.recordWarning("mstart:" + mstart + " mend:" + mend);
                        setSelection(mend);
                        return ret;
                    }
                }
                break;
            }
            default:
            {
                break;
            }
        }
        return ret;
    }
}
