package com.valvatro.quizapp2.common;

import android.util.Base64;

public class Base64EncodingDecoding
{

	/**
	 * @return the bytes of the given Base64 text, such as the quiz's secure image
	 */
	public static byte[] decode(String text)
	{
		// DEFAULT accepts line breaks; text that is not Base64 throws IllegalArgumentException.
		return Base64.decode(text, Base64.DEFAULT);
	}

}
