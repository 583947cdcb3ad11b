/*
 * Holds the server endpoint URLs the app requests, each built from the HOST constant when the
 * class loads.
 */
package com.valvatro.quizapp2.common;

public class Common
{
	
	private static final String HOST="quiz-server.example";
	
	
	/**
	 * The angle-bracket tokens stay in the string as literal placeholders; nothing here replaces
	 * them, so they must be substituted before the URL is requested.
	 */
	public static final String START_URL="https://"+HOST+"/QuizApp2/SR?answer=PLAY&msisdn=<EMAIL>&regid=<REGID>&imei=<IMEI>&deviceid=<DEVICEID>&manufacturer=<MANUFACTURER>&product=<PRODUCT>&model=<MODEL>";
	
	
	public static final String SUBMIT_QUESTION="https://"+HOST+"/QuizApp2/SQ?answer=<CONTENT>&msisdn=<EMAIL>&imageanswer=<IMAGEANSWER>&imei=<IMEI>&deviceid=<DEVICEID>";
	
	
	/**
	 * Unlike the other endpoints, this URL has no query string.
	 */
	public static final String WINNER_URL="https://"+HOST+"/QuizApp2/WinnerServlet";
	
	public static final String REGISTER_URL="https://"+HOST+"/QuizApp2/RegisterServlet?name=<NAME>&mobile=<MOBILE>&email=<EMAIL>&uniqueid=<UNIQUEID>&imei=<IMEI>&deviceid=<DEVICEID>&latitude=<LATITUDE>&longitude=<LONGITUDE>";
	
	/**
	 * Takes the same parameters as REGISTER_URL and differs only in the servlet path.
	 */
	public static final String UPDATE_URL="https://"+HOST+"/QuizApp2/UpdateServlet?name=<NAME>&mobile=<MOBILE>&email=<EMAIL>&uniqueid=<UNIQUEID>&imei=<IMEI>&deviceid=<DEVICEID>&latitude=<LATITUDE>&longitude=<LONGITUDE>";
	
	
	
}
