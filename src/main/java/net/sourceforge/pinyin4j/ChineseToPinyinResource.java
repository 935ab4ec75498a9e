/*
 * Looks up pinyin readings for a Chinese character in a table loaded from the properties resource
 * "pinyindb/unicode_to_hanyu_pinyin.properties". One shared instance is created when the holder
 * class is first used, and a() rebuilds it if b() has cleared it. Keys are uppercase hex code
 * points, and valid values are comma lists wrapped in parentheses, which a(char) strips and
 * splits.
 */
package net.sourceforge.pinyin4j;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ChineseToPinyinResource {
    /**
     * The instance is built on first access to this holder, which happens inside a() or b().
     */
    static class ChineseToPinyinResourceHolder {
        static ChineseToPinyinResource a = new ChineseToPinyinResource();
        
        private ChineseToPinyinResourceHolder() {
        }
    }
    
    /**
     * Delimiters used to parse table entries: the opening and closing parentheses and the
     * separating comma.
     */
    static class Field {
        private static String a = "(";
        private static String b = ")";
        private static String c = ",";
        private ChineseToPinyinResource d;

        private Field(ChineseToPinyinResource resource) {
        }
    }

    private Properties a = null;
    
	/**
	 * Load errors are printed but not rethrown, so the instance exists with whatever was loaded,
	 * and lookups for missing keys return null.
	 */
	private ChineseToPinyinResource() {
		InputStream inputStream = null;
	    try {
	    	a = new Properties();
	    	inputStream = ResourceHelper.a("pinyindb/unicode_to_hanyu_pinyin.properties");
	    	a.load(inputStream);
	    } catch (FileNotFoundException e) {
	    	e.printStackTrace();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    } catch (OutOfMemoryError e) {
	    	e.printStackTrace();
	    }
	}
	
	static ChineseToPinyinResource a() {
        if (ChineseToPinyinResourceHolder.a == null) {
            ChineseToPinyinResourceHolder.a =
                new ChineseToPinyinResource();
        }
        return ChineseToPinyinResourceHolder.a;
    }
	
    /**
     * 'A' becomes key "41"; a value of "(aa1,bb2)" yields {"aa1","bb2"}, while a missing or
     * invalid value yields null.
     */
    final String[] a(char unicode) {
        String[] ret = null;
        
		String codePointStr = Integer.toHexString((int)unicode).toUpperCase();
		String pinyinStr = a.getProperty(codePointStr);
		
		if (a(pinyinStr)) {
		    ret = pinyinStr.substring(
		            pinyinStr.indexOf(Field.a) + 1,
                    pinyinStr.lastIndexOf(Field.b)).split(Field.c);
		}
	    
	    return ret;
	}

    /**
     * The "(none0)" entry counts as having no reading.
     */
    private static boolean a(String pinyinStr) {
        return (pinyinStr != null) &&
                !pinyinStr.equals("(none0)") &&
                pinyinStr.startsWith(Field.a) &&
                pinyinStr.endsWith(Field.b);
    }

    /**
     * Same lookup as a(char), but returns the raw value including its parentheses.
     */
    private String b(char unicode) {
        String ret = null;
        
        String codePointStr = Integer.toHexString((int)unicode).toUpperCase();
        String pinyinStr = a.getProperty(codePointStr);
        
        if (a(pinyinStr)) {
            ret = pinyinStr;
        }
        
        return ret;
    }

    private void a(Properties properties) {
        this.a = properties;
    }

    private Properties c() {
        return a;
    }

    /**
     * Clears the shared instance so the next a() builds a new one and reloads the table.
     */
    public static void b() {
        if (ChineseToPinyinResourceHolder.a != null) {
            ChineseToPinyinResourceHolder.a = null;
        }
    }

    /**
     * Replaces the table with a freshly loaded Properties, printing any load error.
     */
    @SuppressWarnings("unused")
    private void d() {
        try {
            a = new Properties();
            InputStream input = ResourceHelper.a("pinyindb/unicode_to_hanyu_pinyin.properties");
            a.load(input);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
