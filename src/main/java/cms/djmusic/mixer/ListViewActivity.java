/*
 * Lets the user pick an MP3 from the device's media library and sends its path back to the caller.
 * onCreate may load an ad banner, queries external and then internal audio rows, keeps paths that
 * end in mp3, and lists their file names. names and paths are filled in the same order, so one
 * list position indexes both. A tap returns the chosen path in the url extra with RESULT_OK. While
 * this screen is shown, onPause and onResume pause and later restart the players in
 * Main_dj_studio's static arrays, using its flag arrays to remember which ones were playing.
 */
package cms.djmusic.mixer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cms.djmusic.mixer.ads.Classic_Media_const;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.util.Vector;

public class ListViewActivity extends Activity 
{
	OnItemClickListener itemListener = new PathItemClickListener();
	/**
	 * Parallel to paths: entry i is the file-name part of paths entry i, and it is what the list
	 * shows.
	 */
	Vector<String> names = new Vector<String>();
	Vector<String> paths = new Vector<String>();
	String[] songs;
	ListView listView1;
	int pos = 0;

	String url; 
	private Banner banner;
  @Override
  @SuppressLint("ResourceType")
protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		setContentView(R.layout.list_view_activity);
		
		banner = (Banner) findViewById(R.id.startAppBanner);

		// When this flag is set, a smart banner is loaded into the adView container. The other
		// banner is hidden and is shown only if that ad fails to load, so at most one banner is
		// visible.
		if (Classic_Media_const.isActive_adMob) {

			// banner
			AdView adView = new AdView(ListViewActivity.this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(Classic_Media_const.AD_MOB_BANNER_AD_PUB_ID);
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
			layout.addView(adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			
			banner.hideBanner();
			
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					banner.showBanner();
				}
			});

		}
		
		 
		{	
			String[] proj = { 
					MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.DATA
			};
			
			// Keeps only rows that the media store marks as music.
			String 	selection = MediaStore.Audio.Media.IS_MUSIC + " != 0 " ;
			
			Cursor musicListSDCardCursor = myquery(this, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					proj,
					selection, null,
					null, 0);
			
			Cursor musicListInternalMemoryCursor = myquery(this, MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
					proj,
					selection, null,
					null, 0);

			// The null check is part of the loop condition, so a failed query just adds no paths.
			// Column 1 is DATA because it is second in proj.
			for( int i=0 ; musicListSDCardCursor 		!= null && i < musicListSDCardCursor.getCount() 		; i++ )				
			{
				musicListSDCardCursor.moveToPosition(i);
				String p = musicListSDCardCursor.getString( 1 ) ;
				// The suffix check is case-sensitive, so a path ending in MP3 is skipped.
				if( p.endsWith("mp3") )
				{
					paths.addElement( p );
				}
			}
			// Each cursor is closed as soon as it has been read, because myquery hands ownership
			// to the caller.
			if(musicListSDCardCursor != null)
				musicListSDCardCursor.close();
			
			for( int i=0 ; musicListInternalMemoryCursor != null && i < musicListInternalMemoryCursor.getCount() 		; i++ )				
			{
				musicListInternalMemoryCursor.moveToPosition(i);
				String p = musicListInternalMemoryCursor.getString( 1 ) ;
				if( p.endsWith("mp3") )
				{
					paths.addElement( p );
				}
			}
			if(musicListInternalMemoryCursor != null)
				musicListInternalMemoryCursor.close();
			
			
				
		
	}

for( int i=0 ; i< paths.size() ;i++ )
{
	// Keeps the text after the last slash, e.g. /sdcard/Music/a.mp3 gives a.mp3; a path with no
	// slash gives -1+1 = 0 and is kept whole.
	names.addElement(  paths.get(i).substring( paths.get(i).lastIndexOf("/")+1 ));
}		
		
		listView1 = (ListView)this.findViewById(R.id.listView1);
		listView1.setAdapter( new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,names) );
		listView1.setOnItemClickListener(itemListener);
		
		// With no matches the list stays empty and a toast tells the user; no result is set.
		if( paths.isEmpty() )
		{
			Toast.makeText(this, "no media found", Toast.LENGTH_LONG).show();
		}
		else 
		{
			
			// Sets url to the first path (pos is 0) before any tap.
			url = paths.elementAt(pos);
			if( url.length() == 0 ) 
			{
				
			}
			
		}

 }

		public void add_banner() {
DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screen_width = metrics.widthPixels;
        int screen_height = metrics.heightPixels;
        int min_W_H = screen_height ;
        if (min_W_H >= screen_width) { min_W_H = screen_width; }
        int banner_height = (int )(min_W_H / (float)320 * 50);
        FrameLayout main_layout = (FrameLayout)findViewById(R.id.main_layout);
        main_layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, screen_height-banner_height));
	}
  
  
  /**
   * Returns null if there is no content resolver or the provider throws
   * UnsupportedOperationException. Otherwise it returns the cursor from the query, which may
   * itself be null, and the caller must close it.
   */
  public static Cursor myquery(Context context, Uri uri,
		String[] projection, String selection, String[] selectionArgs,
		String sortOrder, int limit) {
		
		Cursor c = null;
		
		try {
		
		ContentResolver resolver = context.getContentResolver();
	      if (resolver == null) {
	        return null;
	      }
	
	      // Adds a limit query parameter only for a positive limit; onCreate passes 0, so its
	      // queries return every matching row.
	      if (limit > 0) {
	        uri = uri.buildUpon().appendQueryParameter("limit", String.valueOf(limit)).build();
	      }
		
		
		c = resolver.query(uri, projection, selection, selectionArgs,  sortOrder);
		
		}
		catch(UnsupportedOperationException e) {
			
		}
		
		
		return c;
		
	}
  

 class PathItemClickListener implements OnItemClickListener 
 {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the pass where i equals the tapped position does anything; a position past the end
		// of paths leaves the screen open.
		for( int i=0 ; i< paths.size() ; i++ )
		{
			if( i != position )
			{
				continue;
			}
			
			url = paths.elementAt(i);
			Intent intent = new Intent();
			// Sends the full path, not the displayed name, back to the caller under the url key.
			intent.putExtra("url", url );
			setResult(RESULT_OK,intent);
			finish();
			break;
		}   
	}   
 }   
 
	
  
  @Override 
  protected void onPause() {
		
			for( int i=0 ; i< Main_dj_studio.mPlayers.length ;i++ )
			{
				// Pauses each playing deck player and sets its playflag entry, so onResume
				// restarts only the players this screen paused.
				if( Main_dj_studio.mPlayers[i].isPlaying() )
				{
					Main_dj_studio.mPlayers[i].pause();
					Main_dj_studio.playflag[i] = true;
				}
		    }

			for( int i=0 ; i< Main_dj_studio.mPlayerLoop.length ;i++ )
			{
				if( Main_dj_studio.mPlayerLoop[i].isPlaying() )
				{
					Main_dj_studio.mPlayerLoop[i].pause();
					Main_dj_studio.loopflag[i] = true;
				}
			}
		
		super.onPause();
	}
  
  @Override
  protected void onResume() {
			
			super.onResume();
			
			// Restarts each flagged player and clears its flag, so a later resume does not start
			// it again.
			for( int i=0 ; i< Main_dj_studio.mPlayers.length ;i++ )
			{
				if( Main_dj_studio.playflag[i] == true )
				{
					Main_dj_studio.mPlayers[i].start();
					Main_dj_studio.playflag[i] = false;
				}
		    }

			for( int i=0 ; i< Main_dj_studio.mPlayerLoop.length ;i++ )
			{
				if( Main_dj_studio.loopflag[i] == true )
				{
					Main_dj_studio.mPlayerLoop[i].start();
					Main_dj_studio.loopflag[i] = false;
				}
			}
			
			}
  
  @Override
protected void onDestroy() {

	 	
		super.onDestroy();
	}

}
