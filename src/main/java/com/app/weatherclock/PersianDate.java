/*
 * Converts Gregorian dates to the Persian solar calendar and gives Persian month and weekday
 * names. MiladiToShamsi parses a yyyy/MM/dd string and counts the day of the Gregorian year. Days
 * after day 79 fall in the new Persian year, and earlier ones fall in the last three months of the
 * previous one. The result is a zero-padded yyyy/MM/dd string, and the getShamsiday,
 * getShamsiMonth and getShamsiyear accessors read it at fixed character positions.
 */
package com.app.weatherclock;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PersianDate {
	public static String getMiladi(String Seprator){
		Calendar c = Calendar.getInstance();
		String Y = Integer.toString(c.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, hence the +1; month and day are padded to two digits, as
		// in 2013/03/05.
		String M = Integer.toString((c.get(Calendar.MONTH)+1)); if(M.length() == 1)M="0"+M;
		String D = Integer.toString(c.get(Calendar.DAY_OF_MONTH)); if(D.length() == 1) D="0"+D;
		return Y+Seprator+M+Seprator+D;
	}
	public static String getMiladi(){
		return getMiladi("/");
	}
	public static String getShamsi(String sourcedate){
		//source date format= yyyy/MM/dd
		return MiladiToShamsi(sourcedate);
	}
	public static String getShamsi(String MiladiDate,String Seprator){
		return MiladiToShamsi(MiladiDate,Seprator);
	}	
	private static boolean MiladiIsLeap(int miladiYear){
		// Gregorian rule: century years are leap only when divisible by 400, other years when
		// divisible by 4; 1900 is not leap, 2000 and 2012 are.
		return ((miladiYear % 100 == 0) && (miladiYear % 400 == 0)) || ((miladiYear % 100 != 0) && (miladiYear % 4 == 0));
	}
	
	public static String getShamsiday(String sourcedate){
		// Positions 8 to 10 of the yyyy/MM/dd result hold the padded day; parsing drops the
		// leading zero, so 05 returns 5.
		int pday = Integer.parseInt(getShamsi(sourcedate).substring(8,10));
		return String.valueOf(pday);
	}
	public static String getShamsiyear(String sourcedate){
		int pyear = Integer.parseInt(getShamsi(sourcedate).substring(0,4));
		return String.valueOf(pyear);
	}
	public static String getShamsiDayName(String sourcedate) {
		Date date = null;
		Calendar cal = null;
		DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		if (sourcedate != null) {
			try {
				date = formatter.parse(sourcedate);
				cal = Calendar.getInstance();
				cal.setTime(date);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// English day names so the comparisons below match on any device locale
		SimpleDateFormat dateFormat = new SimpleDateFormat("EE", Locale.ENGLISH);
		String weekname = String.valueOf(dateFormat.format(cal.getTime())) ;
		// Each three-letter English name maps to a Persian weekday name; an unmatched value is
		// returned unchanged.
		if (weekname.equals("Tue")) {
			weekname="سه شنبه";
		}else if (weekname.equals("Wed")) {
			weekname = "چهارشنبه";
		}
		else if (weekname.equals("Thu")) {
			weekname = "پنج شنبه";
		}else if (weekname.equals("Fri")) {
			weekname = "جمعه";
		}else if (weekname.equals("Sat")) {
			weekname = "شنبه";
		}else if (weekname.equals("Sun")) {
			weekname = "یکشنبه";
		}else if (weekname.equals("Mon")) {
			weekname = "دو شنبه";
		}
		return weekname;
	}
	public static String getShamsiMonth(String sourcedate){
		// Positions 5 to 7 hold the month number 1 to 12, which the switch below maps to a name.
		int pmonth = Integer.parseInt(getShamsi(sourcedate).substring(5,7));
		String PersianMonth = null;
		switch(pmonth)
		{
		case 1:
			PersianMonth="فروردین";
		break;
		case 2:
			PersianMonth="اردیبهشت";
		break;
		case 3:
			PersianMonth="خرداد";
		break;
		case 4:
			PersianMonth="تیر";
		break;
		case 5:
			PersianMonth="مرداد";
		break;
		case 6:
			PersianMonth="شهریور";
		break;
		case 7:
			PersianMonth="مهر";
		break;
		case 8:
			PersianMonth="آبان";
		break;
		case 9:
			PersianMonth="آذر";
		break;
		case 10:
			PersianMonth="دی";
		break;
		case 11:
			PersianMonth="بهمن";
		break;
		case 12:
			PersianMonth="اسفند";
		break;
		}
		return String.valueOf(PersianMonth);
	}
	//Main functions
	public static String MiladiToShamsi(String MiladiDate,String Seprator){
	    // Splits on the first two slashes, so unpadded input such as 2013/3/5 also parses.
	    int index=MiladiDate.indexOf("/");
	    int Y=Integer.parseInt(MiladiDate.substring(0,index));
	    String s=MiladiDate.substring(index+1,MiladiDate.length());
	    index=s.indexOf("/");
	    int M=Integer.parseInt(s.substring(0,index));
	    int D=Integer.parseInt(s.substring(index+1,s.length()));	    
	    return MiladiToShamsi(M,D,Y,Seprator);
	}
	//Main functions
	public static String MiladiToShamsi(String MiladiDate){
	    return MiladiToShamsi(MiladiDate,"/");
	}
	//Main functions
	public static String MiladiToShamsi(int iMiladiMonth, int iMiladiDay, int iMiladiYear,String Seprator){
	  
	// Days before the first of each Gregorian month; the leap table adds one from March on.
	int[] iSumDayMiladiMonth =                          {0,31,59,90,120,151,181,212,243,273,304,334};
	int[] iSumDayMiladiMonthLeap =                      {0,31,60,91,121,152,182,213,244,274,305,335};
	    int iSumDayOfYear = 0;
	    

	    // Gregorian days up to 79 come before Farvardin 1; iDeyDayDiff is added to those days to
	    // count from Dey 1, and it is one more after a Gregorian leap year.
	    int iFarvardinDayDiff = 79;
	    int iDeyDayDiff = 10;
	    int iYearNo=0;
	    int iMonthNo=0;
	    int iDayNo =0;
	    
	    if(MiladiIsLeap(iMiladiYear))
	    {
	        iSumDayOfYear = iSumDayMiladiMonthLeap[iMiladiMonth-1] + iMiladiDay;
	    }
	    else
	    {
	        iSumDayOfYear = iSumDayMiladiMonth[iMiladiMonth-1] + iMiladiDay;
	    }

	    if(MiladiIsLeap(iMiladiYear-1))
	    {
	        iDeyDayDiff = 11;
	    }
	    if(iSumDayOfYear > iFarvardinDayDiff)
	    {
	        iSumDayOfYear = iSumDayOfYear - iFarvardinDayDiff;
	        // The first six Persian months have 31 days, 186 in all; 2013/03/21 is day 80, minus
	        // 79 is 1, so it is month 1 day 1 of year 2013 - 621 = 1392.
	        if(iSumDayOfYear <= 186) 
	        {
	            switch(iSumDayOfYear % 31)
	            {
	                case 0:
	                    iMonthNo = (iSumDayOfYear / 31);
	                    iDayNo = 31;
	                    break;
	                default:
	                    iMonthNo = (iSumDayOfYear / 31) + 1;
	                    iDayNo = (iSumDayOfYear % 31);
	                    break;
	            }
	            iYearNo = iMiladiYear - 621;
	        }
	        else
	        {
	            // Months 7 onward have 30 days; 2013/09/23 is day 266, minus 79 is 187, minus 186
	            // is 1, so it is month 7 day 1.
	            iSumDayOfYear = iSumDayOfYear - 186;
	            switch(iSumDayOfYear % 30 )
	            {
	                case 0:
	                    iMonthNo = (iSumDayOfYear / 30) + 6 ;
	                    iDayNo = 30;
	                    break;
	                default:
	                    iMonthNo = (iSumDayOfYear / 30) + 7;

	                    iDayNo = (iSumDayOfYear % 30);
	                    break;
	            }
	            iYearNo = iMiladiYear - 621;
	        }
	    }
	    else
	    {
	        iSumDayOfYear = iSumDayOfYear + iDeyDayDiff;
	        // Days before Farvardin belong to months 10 to 12 of the previous Persian year;
	        // 2014/01/01 is day 1, plus 10 is 11, giving month 10 day 11 of year 1392.
	        switch(iSumDayOfYear % 30)
	        {
	            case 0:
	                iMonthNo = (iSumDayOfYear / 30) + 9 ;
	                iDayNo = 30;
	                break;
	            default:
	                iMonthNo = (iSumDayOfYear / 30) + 10 ;
	                iDayNo = (iSumDayOfYear % 30);
	                break;
	        }
	        iYearNo = iMiladiYear - 622;
	    }
	    String Y = String.valueOf(iYearNo);
	    // Padding day and month to two digits keeps the fixed positions used by the accessors
	    // valid.
	    String D = String.valueOf(iDayNo); if(D.length() == 1) D="0"+D;
	    String M = String.valueOf(iMonthNo); if(M.length() == 1) M="0"+M;
	    return Y+Seprator+M+Seprator+D;   
	}
}
