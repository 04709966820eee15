/*
 * Turns a TextView into a date field. Tapping it opens a DatePickerDialog preset to today, and the
 * chosen date is written back as weekday, day/month/year. The constructor casts the context to
 * Activity to find the view, so it must be given the Activity that owns that view id.
 */
package com.melvilia.MBPDA;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

class MyDatePicker implements View.OnClickListener, DatePickerDialog.OnDateSetListener{
	TextView _textView;
    private Context _context;
    private int _day;
    private int _month;
    private int _year;
    private String _dayOfWeek;

    public MyDatePicker(Context context, int viewID) {
    	_textView = (TextView) ((Activity)context).findViewById(viewID); 
        _textView.setOnClickListener(this);
        _context = context;
    }

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
        _year = year;
        _month = month;
        _day = day;
        
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		try {
			// Adds 1 to the month for the formatter. For example, month 2 and day 5 give "Y-3-5
			// 00:00:00", which parses because "MM" and "dd" also accept single digits.
			String strTime = _year + "-" + (_month+1) + "-" + _day + " 00:00:00";
			
			Date date = formatter.parse(strTime);
	        Calendar cal = Calendar.getInstance();
	        cal.setTime(date);
	        
	        // "EEE" produces the abbreviated weekday name in the default locale.
	        _dayOfWeek = new SimpleDateFormat("EEE").format(cal.getTime());
		} catch (Exception e){
			
		}
		
        updateDisplay();
	}
	
	@Override
	public void onClick(View view) {
        // The dialog always opens on today's date, not on the previously picked one.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());

        new DatePickerDialog(_context, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH)).show();
	}

    private void updateDisplay(){
        // Day and month are written without zero padding and are followed by a trailing space.
        _textView.setText(
            new StringBuilder().append(_dayOfWeek).append(", ")
                    .append(_day).append("/")
                    .append(_month + 1).append("/")
                    .append(_year).append(" "));
    }
}
