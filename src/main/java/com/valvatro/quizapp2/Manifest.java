/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.valvatro.quizapp2;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.valvatro.quizapp2.gcm.permission.C2D_MESSAGE";
	}
}
