/*
 * Shows one question and its answer from the local "entekhab" SQLite database, chosen either by a
 * topic number or by a question id passed in the launching intent. onCreate reads the extras,
 * queries tblQuestion, fills and styles the text views, then closes the cursor and the database.
 * onCreateOptionsMenu picks a share menu by the same TopicID test, and onOptionsItemSelected sends
 * the on-screen text to a share chooser. A missing TopicID extra reads as 0, which is how a launch
 * by question id reaches the second branch.
 */
package com.galvinix.farizehentekhab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class ActAnswer extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.actanswer);
        
        //Open or create the Database
        SQLiteDatabase db = this.openOrCreateDatabase("entekhab", Context.MODE_PRIVATE, null);
        // ActMain passes TopicID and no QuestionID; ActQuestion passes QuestionID and no TopicID,
        // so getInt falls back to 0 there.
        int TopicID=this.getIntent().getExtras().getInt("TopicID");
        String QuestionID=this.getIntent().getExtras().getString("QuestionID");
        Cursor cQuestion;
        // With a topic number only the first matching row is used, as a single answer page for
        // that topic; the question id path binds the id as a query argument instead of
        // concatenating it.
        if (TopicID!=0)
        	cQuestion = db.rawQuery("SELECT Question,Answer FROM tblQuestion WHERE TopicID="+Integer.toString(TopicID),null);
        else
        	cQuestion = db.rawQuery("SELECT Question,Answer FROM tblQuestion WHERE QuestionID=?",new String[]{QuestionID});
		// The cursor must be moved onto the first row before any getString or getBlob call; the
		// reads below need that row to exist.
		cQuestion.moveToNext();
    	
        TextView tvQuestion=this.findViewById(R.id.txtQuestion);
        TextView tvAnswer=this.findViewById(R.id.txtAnswer);
        TextView tvTitle=this.findViewById(R.id.txtTitleAnswer);
        TextView tvS=this.findViewById(R.id.txtS);
        TextView tvP=this.findViewById(R.id.txtP);
        
        tvQuestion.setText(Global.ChangeToUnicode(cQuestion.getString(cQuestion.getColumnIndex("Question"))));
        // Answer is stored as a blob and turned into text with the platform default charset, then
        // goes through the same conversion as the question.
        tvAnswer.setText(Global.ChangeToUnicode(new String(cQuestion.getBlob(cQuestion.getColumnIndex("Answer")))));
        tvTitle.setText(this.getIntent().getExtras().getString("TitleTopic"));
        
	  	Typeface tf = Typeface.createFromAsset(this.getBaseContext().getAssets(), "XB Zar.ttf");
		tvQuestion.setTypeface(tf, Typeface.NORMAL);
	  	tvAnswer.setTypeface(tf, Typeface.NORMAL);
	  	tvTitle.setTypeface(tf, Typeface.BOLD);
	  	tvS.setTypeface(tf, Typeface.BOLD);
	  	tvP.setTypeface(tf, Typeface.BOLD);
	  	// Topic pages show only the title and the answer, so the question and the two labelled
	  	// views are hidden.
	  	if (TopicID!=0)
	  	{
	  		tvS.setVisibility(View.GONE);
		  	tvP.setVisibility(View.GONE);
		  	tvQuestion.setVisibility(View.GONE);
	  	}
	  	cQuestion.close();
	  	db.close();
      	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{   
	    // Inflate the menu; this adds items to the action bar if it is present.
	    MenuInflater inflater = this.getMenuInflater();
		// Same test as onCreate: topic pages get menuanswer2, pages opened by question id get
		// menuanswer.
		if (this.getIntent().getExtras().getInt("TopicID")!=0)
			inflater.inflate(R.menu.menuanswer2, menu);
		else
			inflater.inflate(R.menu.menuanswer, menu);
		
	    return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
		TextView tvQuestion=findViewById(R.id.txtQuestion);
		TextView tvAnswer=findViewById(R.id.txtAnswer);
		
		// Each handled item fills a plain-text send intent; ShareBoth joins question and answer
		// under Persian labels, and Share sends the answer just as ShareAnswer does.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        if (item.getItemId()==R.id.ShareQuestion)
        	sendIntent.putExtra(Intent.EXTRA_TEXT, tvQuestion.getText().toString());
        else if (item.getItemId()==R.id.ShareAnswer)
        	sendIntent.putExtra(Intent.EXTRA_TEXT,tvAnswer.getText().toString());
        else if (item.getItemId()==R.id.ShareBoth)
        	sendIntent.putExtra(Intent.EXTRA_TEXT,"سؤال : \n"+tvQuestion.getText().toString()+"\n\n پاسخ \n"+tvAnswer.getText().toString());
        else if (item.getItemId()==R.id.Share)
        	sendIntent.putExtra(Intent.EXTRA_TEXT,tvAnswer.getText().toString());
        // The chooser is shown whichever item was picked.
        this.startActivity(Intent.createChooser(sendIntent, "به اشتراک گذاری محتوا"));
        return super.onOptionsItemSelected(item);
    }
}
