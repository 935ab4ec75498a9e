/*
 * Computes the lowercase hexadecimal MD5 digest of a string's UTF-8 bytes. Null input, an encoding
 * failure or a missing MD5 provider yields null instead of throwing.
 */
package com.meltavex.mobile.android.network.talk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5
{
  public static String md5(String s)
  {
    if (s != null)
    {
      try
      {
        String hex = digestHex(s.getBytes("UTF-8"));
        return hex;
      }
      catch (UnsupportedEncodingException e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }

  private static synchronized String digestHex(byte[] bytes)
  {
    try
    {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(bytes);
      byte[] hash = digest.digest();
      StringBuilder builder = new StringBuilder();
      int length = hash.length;
      for (int j = 0; j < length; j++)
      {
        int k = 0xFF & hash[j];
        // always two hex digits per byte
        builder.append(Integer.toHexString(k | 0xFFFFFF00).substring(6));
      }
      String hex = builder.toString();
      return hex;
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
    return null;
  }
}
