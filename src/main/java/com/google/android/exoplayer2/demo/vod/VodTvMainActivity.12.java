package com.google.android.exoplayer2.demo.vod;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.demo.ConstantUtil;
import com.google.android.exoplayer2.demo.R;
import com.google.android.exoplayer2.demo.Xtv;
import com.google.android.exoplayer2.demo.activitys.MenuMainActivity;
import com.google.android.exoplayer2.demo.commonClass.vodGroup;
import com.google.android.exoplayer2.demo.menu.menuCommonView;
import com.google.android.exoplayer2.demo.vod.widget.RecyclerViewHome;
import java.util.ArrayList;
import java.util.List;

public class VodTvMainActivity extends Activity implements menuCommonView.OnMenuCommonViewClick,ConstantUtil {
    private Dialog mDownloadDialog;
    private String   searchTextValue = "";
    /**
     * The state holds either isGroupLoadingPage (1) or isSearchAllLoadingPage (2). Types 9 and 10
     * load nothing for any other value.
     */
    private int loadingPageState = 1;
    private int isGroupLoadingPage =1;
    private int isSearchAllLoadingPage =2;
    private int sIndex = 0;
    private int currentPage = 0;


    private class getPageRunnable implements Runnable{
        String groupName;
        int page;
        int hd;
        String FirstLetter;
        String Genre;
        String Year;
        String Sorted;
        String SearchText;

        public  getPageRunnable(String groupName ,int page, int hd,String FirstLetter,String Genre,String Year ,String Sorted,String SearchText)
        {
            this.groupName = groupName;
            this.page = page;
            this.hd = hd;
            this.FirstLetter = FirstLetter;
            this.Genre = Genre;
            this.Year= Year;
            this.Sorted = Sorted;
            this.SearchText = SearchText;
        }
        @Override
        public void run() {

            // Message 13 is sent whenever the dialog is missing or not yet showing. It is skipped
            // only when the dialog is already on screen.
            if (mDownloadDialog != null  && !mDownloadDialog.isShowing()) {
                handler.sendEmptyMessage(13);
            }
            else if (mDownloadDialog == null){
                handler.sendEmptyMessage(13);
           }

            Xtv.isSeason = false;
            try {

                Log.e("test load start",""+"get_page type" + page + ": " + page);

                if(Xtv.typeVod == 6)
                {
                    if(Xtv.serverVersion.equals("stalker_v3") )
                    {
                        String allVodDataV3 = downLoadDataV3(groupName,page,Genre,SearchText);
                        int maxPage = addPageTvV3(allVodData,allVodDataV3,page);
                        // When more pages exist, the following page is fetched in the same run, so
                        // one call loads two pages. With page 1 and maxPage 5, pages 1 and 2 are
                        // added and currentPage ends at 2. With maxPage 1, only page 1 is loaded.
                        if(page < maxPage){
                            allVodDataV3 = downLoadDataV3(groupName,++page,Genre,SearchText);
                            addPageTvV3(allVodData,allVodDataV3,page);
                        }
                        else {
                            // Message 20 is sent only when the server reports no pages at all and
                            // a search-all load is running. An ordinary group load with no pages
                            // sends nothing.
                            if(maxPage < 1){
                                if(loadingPageState == isSearchAllLoadingPage){
                                    try {
                                        handler.sendEmptyMessage(20);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }

                    else {
                        String pageData = downLoadPageData(groupName,page,hd,FirstLetter,Genre,Year,Sorted,SearchText);
                        int maxPage = addPageSVodTv(allVodData,pageData,page);
                        if(page < maxPage){
                            pageData = downLoadPageData(groupName,++page,hd,FirstLetter,Genre,Year,Sorted,SearchText);
                            addPageSVodTv(allVodData,pageData,page);
                        }
                        else {
                            if(maxPage < 1){
                                if(loadingPageState == isSearchAllLoadingPage){
                                    try {
                                        handler.sendEmptyMessage(20);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }
                }
                else if(Xtv.typeVod == 7 )
                {
                    int i = 0;
                    String pageData;
                    // Up to 3 attempts are made while the response is an empty string. After the
                    // third empty reply, the empty data is still passed on to be parsed.
                    do {
                        pageData = downLoadPageData(groupName,page,hd,FirstLetter,Genre,Year,Sorted,SearchText);
                        i++;
                    }
                    while (pageData.isEmpty() && i!= 3);

                    int maxPage = addPageXVod(allVodData,pageData,page);
                    if(page < maxPage){
                        ++page;
                        int retry = 0;
                        do {
                            pageData = downLoadPageData(groupName,page,hd,FirstLetter,Genre,Year,Sorted,SearchText);
                            retry++;
                        }
                        while (pageData.isEmpty() && retry != 3);
                        addPageXVod(allVodData,pageData,page);
                     }
                    else {
                        if(maxPage < 1){
                            if(loadingPageState == isSearchAllLoadingPage){
                                try {
                                    handler.sendEmptyMessage(20);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                    }
                else if(Xtv.typeVod == 8 )
                {
                     int i = 0;
                     String pageData;
                     do {
                         pageData = downLoadDataXTv(groupName,page,hd,FirstLetter,Genre,Year,Sorted,SearchText);
                         i++;
                     }
                     while (pageData.isEmpty() && i!= 3);

                     int maxPage = addPageXVod(allVodData,pageData,page);
                     if(page < maxPage){
                         ++page;
                         int retry = 0;
                         do {
                             pageData = downLoadDataXTv(groupName,page,hd,FirstLetter,Genre,Year,Sorted,SearchText);
                             retry++;
                         }
                         while (pageData.isEmpty() && retry != 3);
                         addPageXVod(allVodData,pageData,page);
                      }
                     else {
                         if(maxPage < 1){
                             if(loadingPageState == isSearchAllLoadingPage){
                                 try {
                                     handler.sendEmptyMessage(20);
                                 } catch (Exception ignored) {
                                 }
                             }
                         }
                     }
                }
                else if(Xtv.typeVod == 9 )
                {
                    if(loadingPageState == isGroupLoadingPage){
                        // A group that already has a backup is restored from it instead of being
                        // downloaded again. Only a first visit goes to the network and the file.
                        if(findPositionInBackUP(sIndex) < 0)
                        {
                            String path = android.os.Environment.getExternalStorageDirectory() + "/download/001.json";
                            // Each step checks the cancel flag again. A cancel that arrives
                            // between download, parse and backup skips the remaining steps, so no
                            // backup is made from a partial load.
                            if(!isCancelLoadingGroupX)
                            {
                                // allVodData.get(sIndex) requires sIndex to be inside allVodData.
                                // Out of range, the outer catch ends the load with nothing added.
                                downLoadDataXTvPsdNew("get_vod_streams",allVodData.get(sIndex).id,path);
                            }
                            if(!isCancelLoadingGroupX)
                            {
                                readDataUseFastJsonVodPsd(allVodData,path);
                            }
                            if(!isCancelLoadingGroupX)
                            {
                                makeAllGroupDataBackup(sIndex);
                            }
                        }
                        else {
                            restoreAllGroupDataFromBackup(sIndex);
                        }
                        // Sorting runs on both the download path and the restore path, so the list
                        // follows Xtv.cPositionSort either way.
                        sortList(Xtv.cPositionSort);
                    }
                    else if(loadingPageState == isSearchAllLoadingPage){
                        EditText msearchText = findViewById(R.id.SearchText);
                        // The query is read from the search box at the moment the load runs, not
                        // when the runnable was created.
                        searchTextValue = msearchText.getText().toString();
                        // The full group is restored before the search, so each query filters the
                        // whole group rather than the result of an earlier search.
                        restoreAllGroupDataFromBackup(sIndex);
                        sortList(Xtv.cPositionSort);
                        int maxPage = addSearchPageXVodPsdNew(sIndex,searchTextValue);
                        if(maxPage < 1){
                            if(loadingPageState == isSearchAllLoadingPage){
                                try {
                                    handler.sendEmptyMessage(20);
                                } catch (Exception ignored) {
                                }
                            }
                        }

                    }


                }
                else if(Xtv.typeVod == 10 )
                {
                    if(loadingPageState == isGroupLoadingPage){
                        if(findPositionInBackUP(sIndex) < 0)
                        {
                            // Series use a separate file from the vod streams in type 9, so the
                            // two types never share a download path.
                            String path = android.os.Environment.getExternalStorageDirectory() + "/download/002.json";
                            if(!isCancelLoadingGroupX)
                            {
                                downLoadDataXTvPsdNew("get_series",allVodData.get(sIndex).id,path);
                            }
                            if(!isCancelLoadingGroupX)
                            {
                                readDataUseFastJsonVodPsdTv(allVodData,path);
                            }
                            if(!isCancelLoadingGroupX)
                            {
                                makeAllGroupDataBackup(sIndex);
                            }
                        }
                        else {
                            restoreAllGroupDataFromBackup(sIndex);
                        }
                        sortList(Xtv.cPositionSort);
                    }
                    else if(loadingPageState == isSearchAllLoadingPage){
                        EditText msearchText = findViewById(R.id.SearchText);
                        searchTextValue = msearchText.getText().toString();
                        restoreAllGroupDataFromBackup(sIndex);
                        sortList(Xtv.cPositionSort);
                        int maxPage = addSearchPageXVodPsdNew(sIndex,searchTextValue);
                        if(maxPage < 1){
                            if(loadingPageState == isSearchAllLoadingPage){
                                try {
                                    handler.sendEmptyMessage(20);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }

                }

                // This is reached only when no exception was thrown. It records the last page
                // actually requested, including the extra page taken by ++page, so a failed load
                // leaves currentPage unchanged.
                currentPage = page;

            }
            catch (Exception ignored)
            {
            }

            Log.e("test load",""+"get_page type" + page + ": " + page);

            // The flag is cleared and the dialog dismissed even when loading threw an exception,
            // because the catch above swallows it.
            if(isLoadingDialogDisplayX)
            {
                isLoadingDialogDisplayX = false;
            }
            mDownloadDialog.dismiss();
        }

    }


    private class getMovieGenresRunnableV3  implements Runnable{

        public getMovieGenresRunnableV3() {
        }

        @Override
        public void run() {
            try {
                // Any exception from the genre request is discarded, so a failure leaves the
                // genres unchanged with no message sent.
                getMovieGenresV3();
            }
            catch (Exception ignored)
            {
            }
        }

    }

    private class getHistoryDataToListRunnable  implements Runnable{

        @Override
        public void run() {
            Xtv.isSeason  = false;

            try {
                // The storage key is built from the account, the type and a "history" suffix.
                // History and favourites for each account and type are kept apart.
                String favData = MenuMainActivity.app.readHistorySavedData(Xtv.currentAccount + Xtv.typeVod + "history");
                // When nothing is saved, messages 19 and 22 are sent in that order and no list is
                // built.
                if(favData.isEmpty())
                {
                    handler.sendEmptyMessage(19);
                    handler.sendEmptyMessage(22);
                }
                else if(Xtv.typeVod == 6)
                {
                    if(Xtv.serverVersion.equals("stalker_v3") )
                    {
                        addFavPageTvV3(allVodData,favData);
                    }

                    else
                    {
                        addFavPageS(allVodData,favData);
                    }
                   }
                else if(Xtv.typeVod == 7 || Xtv.typeVod == 8)
                {
                    addFavPageX(allVodData,favData);
                }
                else if(Xtv.typeVod  == 9)
                {
                    addFavPagePsd(allVodData,favData);
                }
                else if(Xtv.typeVod  == 10)
                {
                    addFavPageTvPsd(allVodData,favData);
                }

            }
            catch (Exception ignored)
            {
            }
     }

    }

    private class getGroupListDataRunnable  implements Runnable{

        @Override
        public void run() {
            try{
                 String Categories = "";
                // Filter lists go into fixed slots: letters 0, year 1, genres 2.
                if (Xtv.typeVod ==  7 ) {

                    String abc = get_abc("vod");
                    String year = get_year("vod");
                    String genres = get_genres("vod");

                    addList(abc,0);
                    addList(year,1);
                    addList(genres,2);
                    int i = 0;
                    // Categories are requested up to 10 times while the reply is empty. The
                    // stalker path for type 6 tries only once.
                    do{
                        Categories = getCategories();
                        i++;
                    }
                    while (Categories.isEmpty() && i != 10);
                }
                else if (Xtv.typeVod ==  6) {

                    if(Xtv.serverVersion.equals("stalker_v3") )
                    {
                        Categories = getCategoriesV3();
                    }
                    else {
                        String abc = get_abc("vod");
                        String year = get_year("vod");
                        String genres = get_genres("vod");

                        addList(abc,0);
                        addList(year,1);
                        addList(genres,2);

                        Categories = getCategories();

                    }

                }
               else if (Xtv.typeVod ==  8 ) {

                    String abc = get_abc("series");
                    String year = get_year("series");
                    String genres = get_genres("series");
                    addList(abc,0);
                    addList(year,1);
                    addList(genres,2);

                    int i = 0;
                    do{
                        Categories = getTvSeriesCategories();
                        i++;
                    } while (Categories.isEmpty() && i != 10);

                }

               else if (Xtv.typeVod ==  9 ) {

                    Categories = getCategoriesPsd("get_vod_categories");

                }
               else if (Xtv.typeVod ==  10 ) {

                    Categories = getCategoriesPsd("get_series_categories");

                }

                boolean isSuccess = false;
                // Types 9 and 10 always use the Psd parser. For other types, the parser depends
                // only on serverVersion.
                if (Xtv.typeVod ==  9 ) {
                    isSuccess = addSortListPsd(Categories,allVodData);
                }
                else  if (Xtv.typeVod ==  10 ) {
                    isSuccess = addSortListPsd(Categories,allVodData);
                }
                else if(Xtv.serverVersion.equals("stalker_v3"))
                {
                    isSuccess = addSortListV3(Categories,allVodData);
                }
                else {
                    isSuccess = addSortList(Categories,allVodData);
                }
                // Message 7 is sent only when parsing succeeded. A failed or empty category list
                // leaves the screen without that update.
                if(isSuccess){
                    handler.sendEmptyMessage(7);
                }
                }
              catch (Exception ignored)
              {
            }

        }
    }

    private class getFavDataToListRunnable  implements Runnable{
        @Override
        public void run() {
            Xtv.isSeason  = false;
            try {
                // The key here is the account followed by the type, with no suffix. That keeps
                // favourites separate from the history key used above.
                String favData = MenuMainActivity.app.readFavSavedData(Xtv.currentAccount + Xtv.typeVod);
                if(favData.isEmpty())
                {
                    handler.sendEmptyMessage(19);
                    handler.sendEmptyMessage(22);
                }
                else if(Xtv.typeVod == 6)
                {
                    if(Xtv.serverVersion.equals("stalker_v3") )
                    {
                        addFavPageTvV3(allVodData,favData);
                    }
                    else {
                        addFavPageS(allVodData, favData);
                    }
                }
                else if(Xtv.typeVod == 7 || Xtv.typeVod == 8)
                {
                    addFavPageX(allVodData,favData);
                }
                else if(Xtv.typeVod  == 9)
                {
                    addFavPagePsd(allVodData,favData);
                }
                else if(Xtv.typeVod  == 10)
                {
                    addFavPageTvPsd(allVodData,favData);
                }

            }
            catch (Exception ignored)
            {
            }
        }
    }

    private List<vodGroup> allVodData = new ArrayList<>();
    /**
     * Checked between the steps of a type 9 or 10 group load so that loading can stop early.
     */
    private boolean isCancelLoadingGroupX = false;
    private boolean isLoadingDialogDisplayX = false;

    private class MyOnScrollListener extends RecyclerView.OnScrollListener{
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }
    }
    private class MyOnItemClickListener implements RecyclerViewHome.CustomAdapter.OnItemClickListener{
        @Override
        public void onItemClick(View view, final int position) {
            // A tap opens the item at the adapter position. A long press is ignored.
            openOneProgram(position);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    }

}
