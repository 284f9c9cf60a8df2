/*
 * Sizes the three text fields from the screen width read in onCreate. On Submit it saves the
 * trimmed values to the shared preferences under firstName, lastName and email.
 */
package com.galdario.helloworld.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galdario.helloworld.R;
import com.galdario.helloworld.util.OneComAppPrefs;
import com.flurry.android.FlurryAgent;

/**
 * Form asking for first name, last name and email. Submit requires all three, then stores them
 * and closes the screen; "No thanks" closes the screen.
 */
public class DataCaptureScreen extends Activity implements View.OnClickListener {

	private Button submit;
	private Button noThanks;
	private boolean isTablet;
	private int width;
	private EditText firstName;
	private EditText lastName;
	private EditText email;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datacapturescreen);
		isTablet = getResources().getBoolean(R.bool.isTablet);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// width must be set before initUI runs, because initUI sizes the fields from it.
		width = displayMetrics.widthPixels;
		CustomPDFViewerActivity.LOG.info("In Data Capture Screen");
		initUI();
	
	}

	private void initUI() {
		firstName=(EditText)findViewById(R.id.firstName);
		lastName=(EditText)findViewById(R.id.lastName);
		email=(EditText)findViewById(R.id.emailid);
	// Tablets get 50% of the width and phones 80%, e.g. a 1080 px phone gives 864 px fields and a
	// 1600 px tablet gives 800 px.
	if(isTablet)
	{
		firstName.getLayoutParams().width=(int)(width*.5);
		lastName.getLayoutParams().width=(int)(width*.5);
		email.getLayoutParams().width=(int)(width*.5);
	}
	else
	{
		firstName.getLayoutParams().width=(int)(width*.8);
		lastName.getLayoutParams().width=(int)(width*.8);
		email.getLayoutParams().width=(int)(width*.8);
		
	}
		
		submit = (Button) findViewById(R.id.btn_submit);
		submit.setOnClickListener(this);
		noThanks = (Button) findViewById(R.id.btn_nothanks);
		noThanks.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Report flurry analytics.
		FlurryAgent.setReportLocation(true);
		// A session opens in onStart and closes in onStop, so each visible period is one session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onClick(View v) {
		
		// The buttons are matched by reference to the views stored in initUI.
		if(v==submit)
		{
			String fName=firstName.getText().toString().trim();
			String lName=lastName.getText().toString().trim();
			String emailId=email.getText().toString().trim();
			// Values are trimmed first, so input made only of spaces counts as empty. The email is
			// checked for presence only, not for format.
			if((fName.length()>0)&&(lName.length()>0)&&(emailId.length()>0))
			{	
				// All three keys go in one edit and one commit.
				OneComAppPrefs.getSingleInstance().getAppPrefs().edit().putString("firstName", fName)
						.putString("lastName", lName).putString("email", emailId).commit();
				DataCaptureScreen.this.finish();
			}
			else
			{
				Toast.makeText(DataCaptureScreen.this, "All fields are mandatory", Toast.LENGTH_LONG).show();
			}
			
			
		}
		else if(v==noThanks)
		{
			DataCaptureScreen.this.finish();
		}
		
	}
}
