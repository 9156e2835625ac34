package com.ralmezo.tebesonati;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextPaint;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmezo.tebesonati.adapter.MyPagerAdapter;
import com.ralmezo.tebesonati.db.DataHeper;
import com.ralmezo.tebesonati.db.entity.Quote;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PartSelectionActivity extends AppCompatActivity {

	private static final String TAG = "PartSelectionActivity";

	private Map<String, String> mPages = new HashMap<String, String>();
	private String mContentString = "";

	private ProgressBar mProgressBar;
	ImageView next, prev, bookmark, share, backpressed;

	private Display mDisplay;

	private ViewPager mPager;
	private FragmentPagerAdapter mPagerAdapter;

	List<Quote> listData;
	DataHeper db;

	private Quote quote;
	int currentPage;
	public int myPosition;
	SharedPreferences sharedPreference;
	SharedPreferences.Editor editor;
	 static  Context context ;
	TextView page;
	public static final String mypreference = "mypref";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before setContentView, otherwise the framework throws,
		// so this and the fullscreen flag come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part_selection);

		sharedPreference = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = sharedPreference.edit();

		//apply the saved background theme
		RelativeLayout mainBack = findViewById(R.id.main_back);
		PagerTitleStrip title = findViewById(R.id.pager_header);


		// Any stored value other than "light", or a missing one that falls back to "light", picks
		// the theme; only the exact string "light" gives the light look.
		String currentBG = sharedPreference.getString("Background","light");
		if(currentBG.equals("light")) {
			title.setTextColor(getResources().getColor(R.color.brown));

			mainBack.setBackgroundResource(R.drawable.light);
		}
		else {
			title.setTextColor(getResources().getColor(R.color.white));

			mainBack.setBackgroundResource(R.drawable.dark);
		}

		listData = new ArrayList<Quote>();
		db = new DataHeper(getApplicationContext());
		Bundle extras = getIntent().getExtras();
		// With a "Quote" extra the body comes straight from the intent and paging starts at page
		// 0; otherwise the quote is looked up by "position" in the database list and paging
		// resumes at "page".
		if (extras.containsKey("Quote")){
			//quote passed in directly
			quote = (Quote) extras.get("Quote");
			myPosition = (int) extras.get("position");
			currentPage = 0;
		}
		else {
			//load the quote from the database
			File database = getApplicationContext().getDatabasePath("data.sqlite");
			if (database.exists() == false) {
				db.getReadableDatabase();
				// If the copy fails, onCreate stops here, before any view is bound or paging
				// starts.
				if (db.copyDatabase(this)) {

				} else {
					return;
				}
			}
			listData = db.getAllPoem();
			myPosition = (int) extras.get("position");
			// "position" is an index into the list from getAllPoem, so it must be within its size.
			quote = listData.get(myPosition);
			currentPage = (int) extras.get("page");
			Log.e(TAG,currentPage+"");
		}

		share = findViewById(R.id.share);
		backpressed = findViewById(R.id.backpressed);

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				// Shared text is the app name, a newline, then the full quote body, not just the
				// visible page.
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n" + quote.getBody());
				startActivity(Intent.createChooser(sharingIntent, "اشتراک گذاری متن با..."));

			}
		});

		backpressed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				PartSelectionActivity.this.onBackPressed();

			}
		});

		next = findViewById(R.id.next);
		prev = findViewById(R.id.prev);
		bookmark = findViewById(R.id.bookmark);

		mPager = findViewById(R.id.pager);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// This button lowers the page index and stays on page 0 rather than going
				// negative.
				int temp = mPager.getCurrentItem() - 1;
				if(temp < 0){
					temp = mPager.getCurrentItem();
				}
				mPager.setCurrentItem(temp);

					// Bookmarks are stored per quote and page as "Season<position>_<page>": 1
					// means bookmarked, 0 cleared, and -10 is the default when the key is missing.
					if (sharedPreference.getInt("Season" + myPosition + "_" + temp, -10) == 1) {
						bookmark.setBackgroundResource(R.drawable.bookmark2);
					} else {
						bookmark.setBackgroundResource(R.drawable.bookmark1);
					}

			}
		});

		prev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// This button raises the page index, bounded by MyPagerAdapter.pages.
				int temp = mPager.getCurrentItem() + 1;
				if(temp > MyPagerAdapter.pages){
					temp = mPager.getCurrentItem();
				}
				mPager.setCurrentItem(temp);

					if (sharedPreference.getInt("Season" + myPosition + "_" + temp, -10) == 1) {
						bookmark.setBackgroundResource(R.drawable.bookmark2);
					} else {
						bookmark.setBackgroundResource(R.drawable.bookmark1);
					}

			}
		});


		// Before any paging runs the pager shows page 0, so the icon starts from that page's
		// bookmark.
		if(sharedPreference.getInt("Season" + myPosition + "_0", -10) == 1){
			bookmark.setBackgroundResource(R.drawable.bookmark2);
		}
		else{
			bookmark.setBackgroundResource(R.drawable.bookmark1);
		}


			bookmark.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Toggles the bookmark of the page being shown, writing 0 or 1 under the same
					// key the icon lookups read.
					if (sharedPreference.getInt("Season" + myPosition + "_" + mPager.getCurrentItem(), -10) == 1) {

						Toast.makeText(getApplicationContext(), R.string.delete_bookmark_mess, Toast.LENGTH_SHORT).show();
						bookmark.setBackgroundResource(R.drawable.bookmark1);

						editor.putInt("Season" + myPosition + "_" + mPager.getCurrentItem(), 0);
						editor.apply();
					} else {
						Toast.makeText(getApplicationContext(), R.string.bookmark_mess, Toast.LENGTH_SHORT).show();
						editor.putInt("Season" + myPosition + "_" + mPager.getCurrentItem(), 1);
						editor.apply();
						bookmark.setBackgroundResource(R.drawable.bookmark2);

					}

				}
			});

		mProgressBar = findViewById(R.id.progress);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Forces right-to-left layout so pages and arrows follow right-to-left reading order.
			if (getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR) {
				getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
			}
		}

		sharedPreference = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		// Inflated only to get the page's text view and paint for measuring; it is never attached
		// to the window.
		ViewGroup textviewPage = (ViewGroup) getLayoutInflater().inflate(
				R.layout.fragment,
				getWindow().getDecorView().findViewById(android.R.id.content),
				false);


		JustifiedTextView contentTextView = textviewPage.findViewById(R.id.mText);

		mContentString = quote.getBody();
		mDisplay = getWindowManager().getDefaultDisplay();

		ViewAndPaint vp = new ViewAndPaint(contentTextView.getTextPaint(), textviewPage, getScreenWidth(), getMaxLineCount(contentTextView), mContentString);

		PagerTask pt = new PagerTask(this);
		pt.execute(vp);
	}

	private int getScreenWidth() {
		float horizontalMargin = getResources().getDimension(R.dimen.activity_horizontal_margin) * 2;
		// Display width minus the horizontal margin on both sides, e.g. 1080 - 2 * 16 = 1048 px.
		return (int) (mDisplay.getWidth() - horizontalMargin);
	}

	private int getMaxLineCount(JustifiedTextView view) {
		float verticalMargin = getResources().getDimension(R.dimen.activity_vertical_margin) * 2;
		int screenHeight = (int) (mDisplay.getHeight() - getResources().getDimension(R.dimen.margin_200));
		TextPaint paint = view.getTextPaint();

		// Font top is negative and bottom positive, so the absolute difference gives one line's
		// height.
		float textHeight = paint.getFontMetrics().top - paint.getFontMetrics().bottom;
		textHeight = Math.abs(textHeight);
		// Example: height 1920 - 500 = 1420, minus 32 = 1388, / 50 px per line = 27 after
		// truncation, minus 3 gives 24 lines; small screens can give zero or less.
		int maxLineCount = (int) ((screenHeight - verticalMargin) / textHeight);
		return maxLineCount - 3;
	}

	private void initViewPager() {
		sharedPreference = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		int pagerMode = 1;

		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), pagerMode);
		mPager.setAdapter(mPagerAdapter);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (sharedPreference.getInt("Season" + myPosition + "_" + mPager.getCurrentItem(), -10) == 1) {
					bookmark.setBackgroundResource(R.drawable.bookmark2);
				} else {
					bookmark.setBackgroundResource(R.drawable.bookmark1);
				}


			}
		});
	}

	/**
	 * this function is callback method triggered in the {@link PagerTask}
	 * once the {@link String} contents have been partition into pages
	 *
	 * if this is the first time the method being called (i.e. Not created, initiates
	 * the {@link ViewPager} using the map of indices used to determine the
	 * indices of content to display in each page.
	 *
	 * if the adapter has already been set, notifies the adapter of the change in
	 * page count.
	 *
	 * @param progress
	 */
	public void onPageProcessedUpdate(ProgressTracker progress) {
		// Keeps the tracker's own map, not a copy, so pages added to it later are visible to
		// getContents.
		mPages = progress.pages;
		// The first update builds the adapter with next and prev hidden; each later update shows
		// them and adds one page.
		if (mPagerAdapter == null) {
			next.setVisibility(View.GONE);
			prev.setVisibility(View.GONE);
			initViewPager();
			hideProgress();
		}
		else {
			next.setVisibility(View.VISIBLE);
			prev.setVisibility(View.VISIBLE);
			((MyPagerAdapter) mPagerAdapter).incrementPageCount();
		}

		// Requests the saved page on each update while the count is at most currentPage + 1, e.g.
		// for currentPage 3 on counts 1 through 4.
		if (mPagerAdapter.getCount() <= currentPage + 1)
			mPager.setCurrentItem(currentPage);
	}

	private void hideProgress() {
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * returns the subset of {@link String} contents based on the index
	 * positions determined by the {@link TextPaint} paint, pageNumber,
	 * max line count and the width of the screen.
	 *
	 * @param pageNumber
	 * @return the contents for that page
	 */
	public String getContents(int pageNumber) {
		String page = String.valueOf(pageNumber);
		// Keys are the page number as a decimal string, values "start,end" offsets into
		// mContentString, e.g. "0,412"; a page not yet computed returns "".
		String textBoundaries = mPages.get(page);
		String s = "";
		if (textBoundaries != null) {
			String[] bounds = textBoundaries.split(",");
			int startIndex = Integer.valueOf(bounds[0]);
			int endIndex = Integer.valueOf(bounds[1]);
			s = mContentString.substring(startIndex, endIndex).trim();
		}
		return s;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 *
	 * ProgressTracker maintains the current state of the computed
	 * (or partial) pager data (a map of indices) for displaying
	 * the entire text.
	 *
	 * @method    addPage
	 *            adds the pageIndex (subsection of the text representing
	 *            page pageIndex as starting and ending indices
	 * @return    Map<String,String> Map of indices - each string is a
	 *            page represented as startIndex,endIndex.
	 * @fields    totalPages  total pages
	 *            pages      a map of indices - each string is a
	 *                       page represented as startIndex,endIndex.
	 */
	static class ProgressTracker {
		public int totalPages;
		public Map<String,String> pages = new ConcurrentHashMap<String,String>();

		public void addPage(int page, int startIndex, int endIndex) {
			String thePage = String.valueOf(page);
			String indexMarker = String.valueOf(startIndex)
					+ "," + String.valueOf(endIndex);
			pages.put(thePage, indexMarker);
		}
	}

	/**
	 *
	 * ViewAndPaint is a simple container for the objects created
	 * prior to starting the {@link PagerTask}.
	 *
	 * Objects include (TextPaint, ViewGroup, maxLineCount (max number
	 * of lines per page), screenWidth and the {@link String} being paged.
	 *
	 */
	static class ViewAndPaint {
		public TextPaint paint;
		public ViewGroup textviewPage;
		public int maxLineCount, screenWidth;
		public String contentString;

		public ViewAndPaint(TextPaint paint,
							ViewGroup textviewPage,
							int screenWidth,
							int maxLineCount,
							String contentString) {
			this.paint = paint;
			this.textviewPage = textviewPage;
			this.maxLineCount = maxLineCount;
			this.contentString = contentString;
			this.screenWidth = screenWidth;
		}
	}

}
