/*
 * Splits text into screen-sized pages off the UI thread. doInBackground measures lines with
 * TextPaint.breakText until a page holds maxLineCount lines, then trims the page back to its last
 * space so words are not split. Each page's start and end character offsets go into a
 * ProgressTracker, and onProgressUpdate passes it to PartSelectionActivity.onPageProcessedUpdate
 * on the UI thread. The input's contentString is cut down as pages are taken, so it is empty when
 * the task ends.
 */
package com.ralmezo.tebesonati;

import android.os.AsyncTask;
import android.text.TextPaint;

public class PagerTask extends AsyncTask<PartSelectionActivity.ViewAndPaint, PartSelectionActivity.ProgressTracker, Void> {

    private PartSelectionActivity activity;

    public PagerTask(PartSelectionActivity activity){
        this.activity=activity;
    }

    @Override
    protected Void doInBackground(PartSelectionActivity.ViewAndPaint... vps) {
        PartSelectionActivity.ViewAndPaint vp = vps[0];

        PartSelectionActivity.ProgressTracker progress = new PartSelectionActivity.ProgressTracker();
        TextPaint paint = vp.paint;

        int numChars = 0;
        int lineCount = 0;
        int maxLineCount = vp.maxLineCount;

        int totalCharactersProcessedSoFar=0;
        int totalPages = 0;

        while(vp.contentString != null && vp.contentString.length() != 0) {
            // Each breakText call returns how many characters of the rest fit in one line of
            // screenWidth, so numChars grows one line at a time.
            while(lineCount < maxLineCount && numChars < vp.contentString.length()) {
                //iterate until a full page is prepared or the text runs out
                numChars += paint.breakText(vp.contentString.substring(numChars), true,
                        vp.screenWidth, null);
                lineCount++;
            }
            String stringToBeDisplayed = vp.contentString.substring(0, numChars);
            // End of text counts as whitespace, and a space at index 0 is ignored. If the page
            // ends mid-word it is cut before its last space, so the next page starts with that
            // space.
            if ( !Character.isWhitespace(
                    numChars < vp.contentString.length() ? vp.contentString.charAt(numChars) : ' ')
                    && stringToBeDisplayed.lastIndexOf(" ") > 0) {
                stringToBeDisplayed = stringToBeDisplayed.substring(0,
                        stringToBeDisplayed.lastIndexOf(" "));
            }
            numChars = stringToBeDisplayed.length();
            vp.contentString = vp.contentString.substring(numChars);
            progress.totalPages = totalPages;
            // Offsets refer to the original text. Example: if the first two pages hold 120 and 95
            // characters, they are recorded as (0, 0, 120) and (1, 120, 215).
            progress.addPage(totalPages, totalCharactersProcessedSoFar,
                    totalCharactersProcessedSoFar+numChars);
            // The same tracker instance is published for every page, so it accumulates all pages
            // added so far.
            publishProgress(progress);
            totalCharactersProcessedSoFar+=numChars;
            numChars = lineCount = 0;
            totalPages++;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(PartSelectionActivity.ProgressTracker... values) {
        activity.onPageProcessedUpdate(values[0]);
    }
}
