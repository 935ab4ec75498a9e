/*
 * Holds static lookup data for animated emoticons. emotionPathMap ties each bracketed emoticon
 * name to a relative path under gifemotion/. Four name arrays list each set's names. The map is
 * filled once, in the static initializer, when the class loads. Every field is a shared mutable
 * static, and nothing here reads or writes the files themselves.
 */
package com.meltavex.mobile.android.ui.emotion.gifemotion;

import com.meltavex.mobile.android.base.RenrenApplication;

import java.io.File;
import java.util.HashMap;

//存放表情数据及路径信息
public class GifData
{
    /**
     * Computed at class load, so RenrenApplication.getInstance() must already return an instance
     * by then. The value is the app cache directory plus "emotion" and a trailing separator.
     */
    public static final String CACHE_DIR = RenrenApplication.getInstance().getCacheDir() + File.separator + "emotion" + File.separator;
    /**
     * Each mapped path is this prefix plus a short stem with no extension, for example
     * "gifemotion/run".
     */
    private static String gifPathPrefix = "gifemotion/";
    private static String failedFlagPath = "gifemotion/failed";
    private static String errorCodePath = "gifemotion/errorcode";
    
    /**
     * Keys are full display names, brackets and the double dash between set and expression
     * included; values are relative paths. Being a raw HashMap, lookups return Object and callers
     * must cast.
     */
    public static HashMap emotionPathMap = new HashMap();
    
    public static HashMap emotionIndex = new HashMap();
    
    static{
        emotionPathMap.put("[罗小黑--奔跑]", gifPathPrefix + "run");//罗小黑
        emotionPathMap.put("[罗小黑--得意]", gifPathPrefix + "proud");//罗小黑
        emotionPathMap.put("[罗小黑--喵]", gifPathPrefix + "miao");//罗小黑
        emotionPathMap.put("[罗小黑--哦也]", gifPathPrefix + "ohyeah");//罗小黑
        emotionPathMap.put("[罗小黑--拍地笑]", gifPathPrefix + "laugh");//罗小黑
        emotionPathMap.put("[罗小黑--扫灰]", gifPathPrefix + "clean");//罗小黑
        emotionPathMap.put("[罗小黑--生气]", gifPathPrefix + "anger");//罗小黑
        emotionPathMap.put("[罗小黑--舒服]", gifPathPrefix + "comfort");//罗小黑
        emotionPathMap.put("[罗小黑--下雪了]", gifPathPrefix + "snow");//罗小黑
        
        emotionPathMap.put("[小幺鸡--不要呀]", gifPathPrefix + "chickenno");//小幺鸡
        emotionPathMap.put("[小幺鸡--疯啦]", gifPathPrefix + "chickenfengla");//小幺鸡
        emotionPathMap.put("[小幺鸡--滚筒]", gifPathPrefix + "chickenguntong");//小幺鸡
        emotionPathMap.put("[小幺鸡--寂寞呀]", gifPathPrefix + "chickenjimo");//小幺鸡
        emotionPathMap.put("[小幺鸡--江南style]", gifPathPrefix + "chickenjiangnan");//小幺鸡
        emotionPathMap.put("[小幺鸡--泪奔]", gifPathPrefix + "chickenleiben");//小幺鸡
        emotionPathMap.put("[小幺鸡--麦霸]", gifPathPrefix + "chickenmaiba");//小幺鸡
        emotionPathMap.put("[小幺鸡--猫女]", gifPathPrefix + "chickencat");//小幺鸡
        emotionPathMap.put("[小幺鸡--尿急]", gifPathPrefix + "chickenurine");//小幺鸡
        emotionPathMap.put("[小幺鸡--鸭子舞]", gifPathPrefix + "chickendance");//小幺鸡
        
        emotionPathMap.put("[象扑君--纠结]", gifPathPrefix + "xpj_jiujie");//象扑君表情资源
        emotionPathMap.put("[象扑君--跑]", gifPathPrefix + "xpj_pao");//象扑君表情资源
        emotionPathMap.put("[象扑君--揉脸]", gifPathPrefix + "xpj_roulian");//象扑君表情资源
        emotionPathMap.put("[象扑君--撒娇]", gifPathPrefix + "xpj_sajiao");//象扑君表情资源
        emotionPathMap.put("[象扑君--摔]", gifPathPrefix + "xpj_shuai");//象扑君表情资源
        emotionPathMap.put("[象扑君--委屈]", gifPathPrefix + "xpj_weiqu");//象扑君表情资源
        emotionPathMap.put("[象扑君--舞]", gifPathPrefix + "xpj_wu");//象扑君表情资源
        emotionPathMap.put("[象扑君--摇摆]", gifPathPrefix + "xpj_yaobai");//象扑君表情资源
        
        //ashimaIc_gif
        emotionPathMap.put("[阿狮马--扩胸运动]", gifPathPrefix + "asm_kuoxiongyundong");
        // The ashima puts follow one order here and the ashimaEmotionNames array another; the map
        // keeps neither order.
        emotionPathMap.put("[阿狮马--冲锋枪]", gifPathPrefix + "asm_chongfengqiang");
        emotionPathMap.put("[阿狮马--得瑟]", gifPathPrefix + "asm_deise");
        emotionPathMap.put("[阿狮马--呸]", gifPathPrefix + "asm_pei");
        emotionPathMap.put("[阿狮马--上课了]", gifPathPrefix + "asm_shangkele");
        emotionPathMap.put("[阿狮马--双枪]", gifPathPrefix + "asm_shuangqiang");
        emotionPathMap.put("[阿狮马--腿部运动]", gifPathPrefix + "asm_tuibuyundong");
        emotionPathMap.put("[阿狮马--压腿运动]", gifPathPrefix + "asm_yatuiyundong");
        emotionPathMap.put("[阿狮马--摇头]", gifPathPrefix + "asm_yaotou");
        emotionPathMap.put("[阿狮马--顶牛右边]", gifPathPrefix + "asm_dingniuyoubian");
        
        
    }
    

    /**
     * HashMap keeps no order, so these arrays give each set's listing order; every entry is also a
     * key in emotionPathMap.
     */
    public static String[] luoXiaoHeiEmotionNames = {
            "[罗小黑--奔跑]", "[罗小黑--得意]", "[罗小黑--喵]",
            "[罗小黑--哦也]", "[罗小黑--拍地笑]", "[罗小黑--扫灰]",
            "[罗小黑--生气]", "[罗小黑--舒服]", "[罗小黑--下雪了]"   
        };

    /**
     * Ten names, one of them containing lower-case Latin letters, which must match the map key
     * exactly.
     */
    public static String[] chickenEmotionNames = {
        "[小幺鸡--不要呀]", "[小幺鸡--疯啦]",
        "[小幺鸡--滚筒]", "[小幺鸡--寂寞呀]",
        "[小幺鸡--江南style]","[小幺鸡--泪奔]","[小幺鸡--麦霸]","[小幺鸡--猫女]","[小幺鸡--尿急]","[小幺鸡--鸭子舞]"   
    };
    
    public static String[] xiangPuJunEmotionNames = {
        "[象扑君--纠结]","[象扑君--跑]","[象扑君--揉脸]","[象扑君--撒娇]","[象扑君--摔]","[象扑君--委屈]","[象扑君--舞]","[象扑君--摇摆]"   
    };
    /**
     * Same ten names as the ashima puts, in a different order, so listings follow this array
     * rather than insertion order.
     */
    public static String[] ashimaEmotionNames = {
        "[阿狮马--冲锋枪]","[阿狮马--得瑟]","[阿狮马--顶牛右边]","[阿狮马--扩胸运动]","[阿狮马--呸]","[阿狮马--上课了]","[阿狮马--双枪]","[阿狮马--腿部运动]","[阿狮马--压腿运动]","[阿狮马--摇头]"   
    };
 

}
