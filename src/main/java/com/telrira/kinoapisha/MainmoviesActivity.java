/*
 * Runs the main screen: a side menu whose rows and toggle button slide the menu and swap fragments
 * into content_frame through navigateTo, plus a Facebook SDK login inside the menu. onCreate binds
 * views, fonts, preferences and the SDK runner into static fields that the listeners and other
 * screens read. Login goes from LoginFacebook through the SDK dialog and onActivityResult to
 * LoginDialogListener. On success, getProfileInformation stores the name and id in preferences and
 * starts getFacebookAvatar, which downloads the picture onto fb_login. onKeyDown reads
 * fragmentposition, set by navigateTo, to choose between ending the app and popping a fragment.
 */
package com.telrira.kinoapisha;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.telrira.kinoapisha.adapter.SlideMenuAdapter;
import com.telrira.kinoapisha.adapter.UserHolder;
import com.telrira.kinoapisha.facebook.BaseRequestListener;
import com.telrira.kinoapisha.facebook.RoundedImageView;
import com.telrira.kinoapisha.facebook.SessionEvents;
import com.telrira.kinoapisha.facebook.SessionStore;
import com.telrira.kinoapisha.fragmentcomponents.ApishaAbout;
import com.telrira.kinoapisha.fragmentcomponents.ApishaBooking;
import com.telrira.kinoapisha.fragmentcomponents.MainmoviesList;
import com.telrira.kinoapisha.networkconnection.ConnectionDetector;
import com.telrira.kinoapisha.slidemenu.ScrollerLinearLayout;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are static, so whatever onCreate assigns stays reachable from the anonymous
 * listeners, the avatar task and other classes, and is overwritten when the activity is created
 * again.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class MainmoviesActivity extends FragmentActivity {



	   /**
	    * Static so it outlives activity recreation; onKeyDown reads it to decide between exiting
	    * and going back, so navigateTo must update it on every successful switch, and onKeyDown when
	    * Back returns to the first screen.
	    */
	   private static int fragmentposition = 0;
	   private SlideMenuAdapter adapter;
	   private UserHolder holder,currentHolder;
	   public static ImageView btnSlide; 
	   private Dialog dialog;
	   private String fontPathdejavusans = "dejavusans.ttf";
	   private String fontPathmavenpro = "mavenpro.ttf";
	   private ConnectionDetector con;
	   public static AsyncFacebookRunner mAsyncRunner;
	   public static ImageView lv_stone,facebook_watching;
	   public static Typeface dejavusans, mavenpro;
	   /**
	    * Row labels. Index i here, in menu_images and in menu_imagesover describes the same row,
	    * and that index is also the position navigateTo receives (0 schedule list, 1 about, 2
	    * booking), so the three arrays must keep the same length and order.
	    */
	   private String[] menu_names = new String[]{"განრიგი","შესახებ" ,"დაჯავშნა"};
	   public static TextView fb_name, apishatitle;
	   public static SharedPreferences sharedPreferences;
	   public static ListView listView;
	   public static SharedPreferences.Editor editor;
	   private String session_facebook_userid, session_facebook_username;
	   /**
	    * Holds the "{UID}" placeholder; getFacebookAvatar fills a copy of it with the user's id.
	    */
	   public static String facebook_userid, facebook_username,facebook_avatar = "https://graph.facebook.com/{UID}/picture?type=large";
	   public static RelativeLayout slideLayout;
	   public static final String APP_ID = "YOUR_FACEBOOK_APP_ID"; 
	   /**
	    * Created once per process by the static initializer; SessionStore.restore in onCreate
	    * loads a saved token into it, and SessionStore.save stores it after login.
	    */
	   public static Facebook mFacebook = new Facebook(APP_ID);
	   /**
	    * Written by the avatar task on its background thread and read in onPostExecute; a download
	    * that throws leaves the previous bitmap in place.
	    */
	   public static Bitmap bit = null;
	   public static URL img_value = null;
	   public static ScrollerLinearLayout sideSlideLayout;
	   public static RoundedImageView fb_login;
	   AlertDialog.Builder alert;
		  
	   int[] menu_images =
		 {
			  	R.drawable.menu_ganrigi,
			  	R.drawable.menu_about,
			  	R.drawable.menu_booking
		 };
	   
	   int[] menu_imagesover =
		 {
			  	R.drawable.schedule_ove,
			  	R.drawable.about_over,
			  	R.drawable.booking_over
		 };

	  @SuppressLint({ "NewApi", "InflateParams" })
	public void onCreate(Bundle savedInstanceState)  {
		
		  
	   super.onCreate(savedInstanceState);
	   // Window features must be requested before setContentView adds content, or the platform
	   // throws.
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
	      
	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
	   {
           // Turns off StrictMode thread checks, so disk or network work done on the main thread
           // is not flagged.
           StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
           StrictMode.setThreadPolicy(policy);
	   }
	   
	   setContentView(R.layout.test);
	   
	   sideSlideLayout = (ScrollerLinearLayout) findViewById(R.id.menu_content_side_slide_layout);
	   slideLayout = (RelativeLayout) findViewById(R.id.slideLayout);
	   con = new ConnectionDetector(getApplicationContext());

	   mAsyncRunner = new AsyncFacebookRunner(mFacebook);
	   // Restoring before the isSessionValid check below lets a returning user skip the login
	   // dialog.
	   SessionStore.restore(mFacebook, this);
       dejavusans = Typeface.createFromAsset(getAssets(), fontPathdejavusans);
       mavenpro = Typeface.createFromAsset(getAssets(), fontPathmavenpro);
       sharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
       editor = sharedPreferences.edit();
       // Both keys default to empty strings until getProfileInformation commits them after a first
       // login.
       session_facebook_username = sharedPreferences.getString("fb_name", "");
	   session_facebook_userid = sharedPreferences.getString("fb_id", "");
	   apishatitle = (TextView) findViewById(R.id.apishatitle);
	   apishatitle.setText("showtime");
	   
	   btnSlide =  (ImageView) findViewById(R.id.main_tmp_button);
       facebook_watching =(ImageView) findViewById(R.id.facebook_watching);
	   fb_name = (TextView) findViewById(R.id.facebook_user_name);
	   fb_name.setTypeface(mavenpro);
	   lv_stone = (ImageView) findViewById(R.id.lv_stone);
	   // Shows the schedule list first and sets fragmentposition to 0; this transaction is the
	   // bottom back-stack entry that onKeyDown counts.
	   navigateTo(0);
	   fb_login = (RoundedImageView) findViewById(R.id.facebookimg);
	   slideLayout.setBackgroundColor(Color.TRANSPARENT); 
	
	   fb_login.setVisibility(ImageView.INVISIBLE);
       listView = (ListView) findViewById(R.id.list);
       listView.setEnabled(true);
       
       // Offline, only the popup appears and neither the stored name nor the login image is set.
       // Online, a valid session shows the saved name and refetches the avatar; otherwise the
       // login image is shown.
       if (!con.isConnectingToInternet()) ShowPopapMessage("No Internet Connection");
       else
       {
       if (mFacebook.isSessionValid()) {
    	   
    	   fb_name.setText(session_facebook_username);
    	   // getFacebookAvatar returns its argument as is, so the id does not change; the picture
    	   // arrives later from the background task.
    	   session_facebook_userid = getFacebookAvatar(session_facebook_userid);
       }else
       {
    	 
    	   fb_login.setImageResource(R.drawable.facebooklogin);
       }	
       }
       
	   adapter = new SlideMenuAdapter(getApplicationContext(),menu_names,menu_images);

	   listView.setAdapter(adapter);
	   
	   listView.setOnItemClickListener(new AdapterView.OnItemClickListener()    {         
           
		   @Override
		   public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		   {
			   // The cast expects each row's tag to be a UserHolder; rows with a null tag skip
			   // highlighting below but still toggle and navigate.
			   holder = (UserHolder) view.getTag();
		
			   // Resets the previously selected row to its own plain icon, found by that row's
			   // position in the list.
			   if (currentHolder != null && currentHolder != holder)
			   {
				   currentHolder.textView.setTextColor(Color.parseColor("#434347"));
				   currentHolder.imageView.setImageResource(menu_images[listView.getPositionForView(currentHolder.imageView)]);
			   }
			   
			   // Kept across clicks so the next click on another row can restore this one.
			   currentHolder = holder;
			   
				  
			  if (holder!=null)
			  {	 
				  holder.textView.setTextColor(Color.parseColor("#8f332a"));
				  holder.imageView.setImageResource(menu_imagesover[position]);
			  }
			   
		     // Same toggle as btnSlide: closing hides the login image and clears the background,
		     // while opening shows it on a dark background. Here, though, the enabled state is
		     // left as it is.
		     if (fb_login.getVisibility() == ImageView.VISIBLE)
		     {
		    	 fb_login.setVisibility(ImageView.INVISIBLE);
		    	 slideLayout.setBackgroundColor(Color.TRANSPARENT);
		     }
		     else
		     {
		    	 fb_login.setVisibility(ImageView.VISIBLE);
		    	 slideLayout.setBackgroundColor(Color.parseColor("#171717"));
		     }
		     
		     sideSlideLayout.scroll();
		     // The menu scrolls even when navigateTo(2) is refused offline, in which case the
		     // current fragment stays.
		     navigateTo(position);
		    }         
          });
	   
	   
	   btnSlide.setOnClickListener(new View.OnClickListener()   {           	
		   
		   @Override           
		   public void onClick(View v) {         
			   
			   listView.setEnabled(true);
		   						
			if(fb_login.getVisibility() == ImageView.VISIBLE){
				 fb_login.setVisibility(ImageView.INVISIBLE);
				 slideLayout.setBackgroundColor(Color.TRANSPARENT);
				 fb_login.setEnabled(false);
		  }else{
			 fb_login.setVisibility(ImageView.VISIBLE);
			 slideLayout.setBackgroundColor(Color.parseColor("#171717"));
			 fb_login.setEnabled(true);
		  }
			
	      sideSlideLayout.scroll();            
	  }         
  });
	   
	   
	          // listener method call for facebook login button click event

	           		fb_login.setOnClickListener(new View.OnClickListener() {
	           			 			
	               	 @Override
	               	 public void onClick(View v) 
	               	 {
	               		LoginFacebook();   
	                   }
	               });

	               lv_stone.setOnClickListener(new View.OnClickListener() {
	               	 
	               	 @Override
	               	 public void onClick(View arg0) {
	               		  
	               		  	String url = "http://studio.example/";
		    	      		Intent i = new Intent(Intent.ACTION_VIEW);
		    	      		i.setData(Uri.parse(url));
		    	      		startActivity(i);
	                    }
	               });
	       
	       
    }
	/**
	 * Passed as is to authorize; nothing in this class assigns it.
	 */
	public static String[] mPermissions;
	  
	  
	   public void LoginFacebook()
		{
					
		// The outcome reaches LoginDialogListener, after onActivityResult forwards it when the SDK
		// hands off to another activity.
		mFacebook.authorize(MainmoviesActivity.this, mPermissions, new LoginDialogListener());
					
		}
	   
	   
	   @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Every activity result goes to the SDK; without this, logins finished in another
			// activity would not reach LoginDialogListener.
			mFacebook.authorizeCallback(requestCode, resultCode, data);
		}
	    
	   
	   @SuppressLint("SdCardPath")
	   public void getProfileInformation() {
		      
		      // Requests the current user's profile; the SDK runner calls onComplete with the JSON
		      // text off the UI thread.
		      mAsyncRunner.request("me", new BaseRequestListener() {
			       @SuppressLint("CommitPrefEdits")
				   @Override
			       public void onComplete(final String response, final Object state) {

			        // Views and shared UI state are touched, so the parsing runs on the UI thread.
			        runOnUiThread(new Runnable(){
			        	
			        	public void run(){
			        		
		        	try {
			        	JSONObject jsonobject = new JSONObject(response);
			        	facebook_userid =jsonobject.getString("id");
						facebook_username = jsonobject.getString("name");
						// Turns encoded spaces back into spaces, e.g. "a%20b" becomes "a b".
						facebook_username = facebook_username.replace("%20"," ");
						editor.putString("fb_name", facebook_username);
						editor.putString("fb_id", facebook_userid);
						fb_name.setText(facebook_username);
						// The avatar download starts before commit. Commit runs only if both
						// fields parsed, and a parse failure leaves any earlier put pending in the
						// shared editor.
						getFacebookAvatar(facebook_userid);

						editor.commit();
							
					} catch (JSONException e) {
					
						e.printStackTrace();
					}

			        		
			        	} 
				  });
			   
		         }
			       // Network and SDK errors are dropped silently: no message and no change on
			       // screen.
			       @Override
			       public void onIOException(IOException e, Object state) {  }
			       @Override
			       public void onFileNotFoundException(FileNotFoundException e, Object state) {}
			       @Override
			       public void onMalformedURLException(MalformedURLException e, Object state) {}
			       @Override
			       public void onFacebookError(FacebookError e, Object state) {}

		      });
		 }
	   
	   
	   
	   
	   
	   
	   public String getFacebookAvatar(final String facebookuser_id){
		   
		   // Local AsyncTask whose doInBackground ignores its arguments and uses the captured
		   // facebookuser_id.
		   class Facebook_Avatar extends AsyncTask<String, Void, Void>
		   {
			   @SuppressLint("SdCardPath")
			@Override
			protected Void doInBackground(String... strings) {
								
				try {
					
					// An id of 42 gives the template with {UID} replaced by 42.
					String avatar = facebook_avatar.replace("{UID}", facebookuser_id);
					img_value = new URL(avatar);
					Log.e("Facebook avatar url", avatar);
					// If the stream is not a decodable image, decodeStream returns null and
					// onPostExecute clears the picture; on an exception, bit keeps its last value.
					bit = BitmapFactory.decodeStream(img_value.openConnection().getInputStream());
				
				} catch (MalformedURLException e) {
			
					e.printStackTrace();
				} catch (IOException e) {
						e.printStackTrace();
				}
								
				return null;
		            }
				
			           @Override
			          protected void onPostExecute(Void result) {
				           fb_login.setImageBitmap(bit);
		            }

		    }
		    new Facebook_Avatar().execute();
		   
		return facebookuser_id;
		   
	   }
	   

	   
	   /**
	    * Success saves the session and loads the profile; an SDK error, a dialog error or a cancel
	    * each go to SessionEvents.onLoginError with a message.
	    */
	   private final class LoginDialogListener implements Facebook.DialogListener {
	        public void onComplete(Bundle values) {
	        	SessionStore.save(mFacebook, getApplicationContext());
	        	getProfileInformation();
	        	
	        }

	        public void onFacebookError(FacebookError error)  {
	            SessionEvents.onLoginError(error.getMessage()); 
	     	   
	        }

	       	public void onError(DialogError error) {
	            SessionEvents.onLoginError(error.getMessage());
	        }
	   

	        public void onCancel() {
	  
	        	SessionEvents.onLoginError("Action Canceled");
	        }
	    }
	   
	   
	   /**
	    * Each case replaces content_frame, pushes the transaction on the back stack, then records
	    * the position; any other position does nothing.
	    */
	   private void navigateTo(int position) {
		   
		   
		   switch(position) {
		   case 0 :
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, MainmoviesList.newInstance(),MainmoviesList.TAG).addToBackStack(null).commit();
				 fragmentposition = 0;
			break;
		   case 1 :
			   getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, ApishaAbout.newInstance(),ApishaAbout.TAG).addToBackStack(null).commit();
				 fragmentposition = 1;
			break;
		   case 2 :

			   // Booking needs a connection: offline, only a toast appears and fragmentposition
			   // keeps its old value.
			   if (!con.isConnectingToInternet()) Toast.makeText(getApplicationContext(),"No Internet Connection", Toast.LENGTH_SHORT).show();
		       else
		       {
		              getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, ApishaBooking.newInstance(),ApishaBooking.TAG).addToBackStack(null).commit();
				      fragmentposition = 2;
			   
	           }
			break;
		   }
	   }



	/**
	 * Reuses the dialog field, so a second call replaces the reference to the first; the button
	 * only dismisses the dialog and clears the field.
	 */
	public void ShowPopapMessage(String Message)
	{
			dialog = new Dialog(MainmoviesActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			dialog.setContentView(R.layout.custom_dialog);
			dialog.show();
			Button restart = (Button) dialog.findViewById(R.id.restart);
			TextView worning = (TextView) dialog.findViewById(R.id.gotoauto);
			worning.setText(Message);
		    worning.setTypeface(dejavusans);					
			restart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dialog = null;
				
			}
		 });
	  }
	
	
	/**
	 * Returns true for Back, which it handles itself, and false for other keys so default handling
	 * goes on.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean ret = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK && fragmentposition == 0) {
			
			// Back on the schedule list ends the whole process at once rather than finishing the
			// activity.
			System.exit(0);
		
		}else if (keyCode == KeyEvent.KEYCODE_BACK && fragmentposition >= 0) {
			
			// E.g. list then About: the back stack holds two entries, Back pops one, the count is
			// 1, and fragmentposition returns to 0.
			onBackPressed(); 
			// back on the first screen, the next Back ends the app
			if (getSupportFragmentManager().getBackStackEntryCount() == 1)
				fragmentposition = 0;
			
		} else {
			ret = false;
		}

		return ret;
	}
	
}
