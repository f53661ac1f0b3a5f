/*
 * An Android reader activity that pages through a book stored as asset files book_1.txt to
 * book_62.txt and keeps the reading position in a private file. On create it reads the saved
 * "page|scrollY|" state, shows the saved page, and then a background thread waits three seconds
 * and scrolls back to the saved offset. The first, previous, next and last buttons change
 * pageindex and call ShowFiles, which resets the scroll and sets the page buttons' enabled state.
 * The close button writes the current page and scroll offset back to the file and ends the
 * process.
 */
package com.TORBELIA;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;

public class ZYJC extends Activity {
	AdView adView;
	String file; 
	/**
	 * Current 1-based page; every navigation button updates it before calling ShowFiles.
	 */
	int pageindex = 1;
    /**
     * Highest page number: the last button jumps here, and ShowFiles disables the next button when
     * num is at or above it.
     */
    int  MaxPage = 62;
    /**
     * Saved scroll offset in pixels, filled from field 2 of the state string by
     * RestoreScrollThread.
     */
    int index = 0;
    /**
     * Base name of the state file; ReadFiles and WriteFiles append ".bat".
     */
    String  writefile = "ZYJC";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        LinearLayout topPanel = findViewById(R.id.top_panel);
        AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 30, false , "1.1");
        adView = new AdView(this,Color.GRAY, Color.WHITE, 100);
        topPanel.addView(adView);
        file = ReadFiles();
        // On a first run ReadFiles has just written "1|0|", so field 1 parses to page 1.
        pageindex = Integer.parseInt(getStr(file,1));
        setButton();
        ShowFiles(pageindex);
        // Started after ShowFiles, because ShowFiles scrolls to the top and would undo an earlier
        // restore.
        new RestoreScrollThread().start();
    }
    
    class RestoreScrollThread extends Thread {
        public void run() {
        	index = Integer.parseInt(getStr(file,2));
        try {
            // The 3000 ms wait puts the scrollTo after the page text has been set.
            sleep(3000);
            ScrollView svv = findViewById(R.id.ScrollView01);
            svv.scrollTo(0, index);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        }
    }
    
    public void setButton()
    {
    	Button first= findViewById(R.id.btfirst);
    	first.setOnClickListener(new Button.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            	pageindex = 1;
            	ShowFiles(pageindex);
            }
    	});
    	Button up= findViewById(R.id.btup);
    	up.setOnClickListener(new Button.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            	pageindex--;
            	ShowFiles(pageindex);
            }
    	});
    	Button down= findViewById(R.id.btdown);
    	down.setOnClickListener(new Button.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            	pageindex++;
            	ShowFiles(pageindex);
            }
    	});
    	Button last= findViewById(R.id.btlast);
    	last.setOnClickListener(new Button.OnClickListener() {  
            @Override  
            public void onClick(View v) {  
            	pageindex = MaxPage;
            	ShowFiles(pageindex);
            }
    	});
    	Button cl= findViewById(R.id.btclose);
    	cl.setOnClickListener(new Button.OnClickListener() {  
            @Override  
            public void onClick(View v) {
            	ScrollView svv = findViewById(R.id.ScrollView01);
            	// Saved state: "page|scrollY|"
            	String n = pageindex + "|" + svv.getScrollY() + "|";
            	WriteFiles(n);
            	System.exit(0);
            }
    	});
    }
    
    public String ReadFiles()
    {
		String fileName = writefile + ".bat",  res="";  
		InputStream fIn = null;  
		InputStreamReader isr = null;  
		try {  
			File file = getFileStreamPath(fileName);
			// When no state file exists yet, the default "1|0|" is written and returned without
			// reading.
			if (file.exists() == false)
			{
				file.getParentFile().mkdirs();
				file.createNewFile();
				WriteFiles("1|0|");
				res = "1|0|";
				return res;
			}
	  		fIn = this.openFileInput(fileName);  
	  		isr = new InputStreamReader(fIn);  
	  		// available() sizes the buffer by bytes; any unfilled char slots stay as '\0', and the
	  		// final trim() strips them.
	  		int size = fIn.available();    
	  		char[] inputBuffer = new char[size];    
	  		isr.read(inputBuffer);    
	  		res = new String(inputBuffer); 
	  	}catch (Exception e) {  
	  		e.printStackTrace();  
	  		// On a read error this returns whatever was read so far, which is "" if nothing was
	  		// read.
	  		return res.trim();
	  	}  
	  	try {  
	  		isr.close();  
	  		fIn.close();  
	  	}catch (IOException e) {  
	  		e.printStackTrace();  
	  	}  
	  	return res.trim(); 
    }
    
    // Returns the target-th '|'-separated field of s, or null if it can't be found.
    public String getStr( String s , int target)
    {
    	String n = s;
		String g = "";
    	try
    	{
    		// For target 2 and "5|1200|", one pass leaves "1200|", and the cut at '|' gives
    		// "1200"; a missing '|' makes substring(0, -1) throw, so null is returned.
    		if (target != 1)
    		{
				for (int i=1;i<=target-1;i++)
				{
					n = n.substring (n.indexOf("|") + 1,n.length());
				}
				n=n.substring(0,n.indexOf("|"));
				g=n;
    		}
    		else
    		{
    			n=n.substring(0,n.indexOf("|"));
    			g=n;
    		}
    	}
    	catch(Exception ex)
    	{
    		return null;
    	}
    	return  g;
    }
    
    /**
     * Replaces field target and keeps the rest: setStr("5|1200|", 2, "300") gives n = "1200|",
     * prefix "5|", tail "" and the result "5|300|". Unlike getStr, it has no catch.
     */
    public String setStr( String s ,int target, String value)
    {
    	String n = s;
		String g ="";
		
		if (target != 1)
		{
			for (int i=1;i<=target-1;i++)
			{       
				n = n.substring (n.indexOf("|") + 1,n.length());
			}
			String newFile = s.substring(0, s.length() - n.length());
			String a = n.substring (n.indexOf("|") + 1,n.length());
			g = newFile  + value + "|" + a;
		}
		else
		{      
			String a = n.substring (n.indexOf("|") + 1,n.length());
			g = value + "|" + a;
		}
		return g;

    }

    
    public void WriteFiles(String content)
    {
		 String  fileName = writefile + ".bat";  
		 FileOutputStream fOut = null;  
		 OutputStreamWriter osw = null;  
		 try {  
			 // MODE_PRIVATE replaces the whole file on each write.
			 fOut = openFileOutput(fileName, MODE_PRIVATE);  
			 osw = new OutputStreamWriter(fOut);  
			 osw.write(content);  
			 osw.flush();  
		 } catch (Exception e) { 
			 e.printStackTrace(); 
		 }  
		 finally {  
			 try {  
				 if (osw != null) osw.close();  
				 if (fOut != null) fOut.close();  
			 }
			 catch (IOException e) {  
				 e.printStackTrace();  
			 }  
	    }  
     }
    
    public void ShowFiles(int num) 
    {  
    	String fileName = "";
    	String  res="";  
    	InputStream fIn = null;  
    	InputStreamReader isr = null;  
    	ScrollView svv = findViewById(R.id.ScrollView01);
		// Each page shown starts at the top; saved offsets are only restored by
		// RestoreScrollThread.
		svv.scrollTo(0, 0);
		TextView t = findViewById(R.id.page);
		t.setText("共"+MaxPage+"页               当前第"+num+"页");
		if (num <=1)
		{
			Button up= findViewById(R.id.btup);
			up.setEnabled(false);
		}
		else
		{
			Button up= findViewById(R.id.btup);
			up.setEnabled(true);			
		}
		if (num >=MaxPage)
		{
			Button dn= findViewById(R.id.btdown);
			dn.setEnabled(false);
		}
		else
		{
			Button dn= findViewById(R.id.btdown);
			dn.setEnabled(true);			
		}

    	try  
    	{  
    		fileName = "book_" +num+ ".txt";  
    		// Page N comes from asset book_N.txt, decoded as GB2312.
    		fIn = this.getResources().getAssets().open(fileName);  
    		isr = new InputStreamReader(fIn,"GB2312");  
    		int size = fIn.available();    
    		char[] inputBuffer = new char[size];    
    		isr.read(inputBuffer);    
    		res = new String(inputBuffer);  
    		
    	} 
    	catch (Exception e) {  
    		e.printStackTrace();  
    	}  
    	finally {  
    		try {  
    			if (isr != null) isr.close();  
    			if (fIn != null) fIn.close();  
    		}
    		catch (IOException e) {  
    			e.printStackTrace();  
    		}   
    	}   
    	
    	// Removing '\r' leaves only '\n' line breaks in the shown text.
    	res = res.replace( "\r","").trim();
        TextView textview = findViewById(R.id.txtFile);  
        textview.setText(res);  
        
        }  
         
    
    @Override
    public void onDestroy(){
       super.onDestroy();
       try {
            // Releases the ad view; any exception from this is ignored.
            if(null != adView){
                adView.onDestroy();
            }
        } catch (Exception e) {  
        }  
    }
}
