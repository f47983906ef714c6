/*
 * Shows one movie's title, category, rating and a per-day list of halls and showtimes.
 * onCreateView reads title, imdb and category from the arguments and takes the movie at
 * MainmoviesList.mPosition in MainmoviesList.arrayOfList, so both must be set before the fragment
 * is shown. For every cinema and each of its time entries, it expands the start-to-end date range
 * into one row per day. This fills three parallel lists that ShowItemsInListview hands to
 * HollAdapters.
 */
package com.telrira.kinoapisha;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telrira.kinoapisha.adapter.HollAdapters;
import com.telrira.kinoapisha.fragmentcomponents.MainmoviesList;
import com.telrira.kinoapisha.jsonmodel.CinemaInfoModel;
import com.telrira.kinoapisha.jsonmodel.CinemaModel;
import com.telrira.kinoapisha.serverside.ServerItems;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MoviesRolls extends Fragment{
	
	public static final String TAG = MoviesRolls.class.getSimpleName();
    private ListView holllistview; 
    private HollAdapters adapter;
    private String  title, imdb, category1;
	private ImageView imdbreting1imageview;
	public static TextView category,movies_title,imdbreting;
	/**
	 * Index i of the three lists describes one row; each day adds one entry to all three.
	 */
	public ArrayList<String> ApishaDaysAdapter = new ArrayList<String>();
	public ArrayList<String> ApishaHollsAdapter = new ArrayList<String>();
	public ArrayList<String> ApishaTimesAdapter = new ArrayList<String>();
	public static ArrayList<CinemaInfoModel> cinemaInfoArray;
	public static CinemaInfoModel timeInfo;

	public static MoviesRolls newInstance() {
		return new MoviesRolls();
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		View rootView = inflater.inflate(R.layout.moviesholls, container, false);
				
		holllistview = (ListView) rootView.findViewById(R.id.holllistview);
		movies_title = (TextView) rootView.findViewById(R.id.movies_title1);
		category = (TextView) rootView.findViewById(R.id.category1);
		imdbreting1imageview = (ImageView) rootView.findViewById(R.id.imdbreting1imageview);
		imdbreting= (TextView) rootView.findViewById(R.id.imdbreting1);
		
		  Bundle bundle = getArguments();
		  title = bundle.getString("title");
		  imdb = bundle.getString("imdb");
		  category1 = bundle.getString("category");
		  imdbreting.setText(imdb);
		  movies_title.setText(title);
	      movies_title.setTypeface(MainmoviesActivity.dejavusans);
			
	      category.setText(category1);
		  
		 // Only the exact text "0" hides the rating and its icon; "0.0" or any other value shows
		 // them.
		 if (imdb.equals("0")){
			 
			 imdbreting.setVisibility(TextView.INVISIBLE);
			 imdbreting1imageview.setVisibility(ImageView.INVISIBLE);
			
		  }else{
			  imdbreting.setVisibility(TextView.VISIBLE);
			  imdbreting1imageview.setVisibility(ImageView.VISIBLE);
			
		  }
		
		 
		 
		 // Cleared first because these lists live on the fragment object and would otherwise keep
		 // rows from an earlier view.
		 ApishaDaysAdapter.clear();
		 ApishaHollsAdapter.clear();
		 ApishaTimesAdapter.clear();
		 
		 
	     ServerItems mainItem = MainmoviesList.arrayOfList.get(MainmoviesList.mPosition);
		 ArrayList<CinemaModel> cinemas = mainItem.getCinema();
         for (int i =0; i<cinemas.size(); i++){
			 Log.wtf("cinema name is", ""+ cinemas.get(i).getName());
		     cinemaInfoArray = cinemas.get(i).getCinemTimeInfo();
		 
		     
		 for (int j=0; j<cinemaInfoArray.size(); j++)
		 {
		      
		      timeInfo =   cinemaInfoArray.get(j);
		      
		      Log.wtf("size isss", ""+cinemaInfoArray.size());
		      
		      // Each time entry needs non-empty start and end lists, since element 0 is read here
		      // and below.
		      Log.wtf("logcat start time", timeInfo.getTimeformat().get(0));
		      Log.wtf("holll isss", timeInfo.getHole());
		      Log.wtf("time  isss", timeInfo.getTime());
		 	 
		      SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
			    try { 
			    	  
			    	    
			    	   	SimpleDateFormat new_df = new SimpleDateFormat("d MMM");
			    	   	Date _d = df.parse(timeInfo.getTimeformat().get(0));
			            Date _d1 = df.parse(timeInfo.getEndTimeFormat().get(0));
		 				// A range three days long gives 3, and the loop below adds four rows,
		 				// start day included.
		 				int differentdays = Integer.parseInt(getDateDiffString(_d1, _d));
						Log.e("Different is ", differentdays+"");
						String datetimeformat = dateFormatter(timeInfo.getStartTimePeriod().get(0));
			    	    
						
				        for(int k=0;k<=differentdays;k++)
				       {
				    		   // Each day is computed from the start date plus k, so nothing
				    		   // accumulates between iterations.
				    		   Date datetime = _d;
				    		   Calendar cal = Calendar.getInstance();
				        	   cal.setTime(datetime);
				        	   cal.add(Calendar.DATE, k);
				        	   datetime = cal.getTime();
				    		   String ttime = new_df.format(datetime);
				    		   
				    		   ApishaDaysAdapter.add(ttime);
				   			   ApishaHollsAdapter.add(timeInfo.getHole());
				   			   String start_time =  timeInfo.getTime();
				   			   // E.g. "10:00,14:30" becomes two lines, "10:00" and "14:30".
				   			   start_time = start_time.replace(",", "\n");
				   			   ApishaTimesAdapter.add(start_time);
				    		   // Writes into the model held by MainmoviesList, so after the loop
				    		   // its start period is the last day's label.
				    		   timeInfo.setStartTimePeriod(ttime);
			    		   System.out.println(ttime);
				    	}
			    	   
			    	  } catch (ParseException e) {
				   
					    e.printStackTrace();
				  }
				    
				  }
		
	 
		}	
		
		  ShowItemsInListview();
		
	   return rootView;
	}
	
	
	
	
	/**
	 * Keeps the first copy of each value and removes later ones in place, returning how many were
	 * removed: ["a","b","a","a"] becomes ["a","b"] and returns 2.
	 */
	public static int removeDuplicates(ArrayList<String> elements){
		int n=elements.size(); //getting the initial size of the list
		int count=0;         //number of duplicates removed
		for(int i=0;i<n-1;i++){
		    for(int j=i+1;j<n;j++){
		        if(elements.get(j).equals(elements.get(i))){
		            count++;
		            elements.remove(j);        //remove the duplicate elements
		            j--;
		            n--;
		       }
		   }
		}
			return count;
		}
	
	
	
	/**
	 * A new adapter is built on each call from the current lists.
	 */
	public void ShowItemsInListview()
	{
		 adapter = new HollAdapters(getActivity(),  ApishaDaysAdapter, ApishaHollsAdapter, ApishaTimesAdapter);
 
	   if (adapter!=null){  
		  
	   holllistview.setAdapter(adapter);  
	   adapter.notifyDataSetChanged(); 
	   
	   }
	  
	}
	
	
	/**
	 * Returns whole days between the dates regardless of argument order, truncated: 36 hours apart
	 * gives "1".
	 */
	public String getDateDiffString(Date dateOne, Date dateTwo)
    {
        long timeOne = dateOne.getTime();
        long timeTwo = dateTwo.getTime();
        long oneDay = 1000 * 60 * 60 * 24;
        long delta = (timeTwo - timeOne) / oneDay;
      
        if (delta > 0)
            return String.valueOf(delta);                 // Result in days
        else
        {
            delta *= -1;
            return String.valueOf(delta);                // Result in days
        }
    }
	
	
	/**
	 * Converts "MM/dd/yyyy" text to day and short month name in the default locale; any parse
	 * failure returns the input unchanged.
	 */
	public static String dateFormatter(String inputDate)
	{
	      String inputFormat = "MM/dd/yyyy";
	      String outputFormat = "d MMM";
	      String outputDate;
	      
	      try {
	            SimpleDateFormat df_input = new SimpleDateFormat(inputFormat);
	            SimpleDateFormat df_output = new SimpleDateFormat(outputFormat);
	            Date parsed = df_input.parse(inputDate);
	            outputDate = df_output.format(parsed);
	      } 
	      catch (Exception e) {
	              outputDate = inputDate;
	      }

	      return outputDate;
	 }
	
	
}
