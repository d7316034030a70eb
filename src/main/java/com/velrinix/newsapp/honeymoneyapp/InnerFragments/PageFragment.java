/*
 * Shows one category's videos as an endlessly scrolling list, loading pages of results through the
 * Retrofit VideoService by category id and page number. onCreateView reads the category id, sets
 * up the RecyclerView with a PaginationScrollListener and requests page 1. When the listener asks
 * for more, it moves currentPage forward and calls loadNextPage. Both response callbacks append
 * results to the adapter, then either add a loading footer or set isLastPage. The listener and the
 * callbacks share isLoading, isLastPage, currentPage and pageCount. A failed first page swaps the
 * list frame for an error layout, and reloadpage swaps it back and tries again.
 */
package com.velrinix.newsapp.honeymoneyapp.InnerFragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrinix.newsapp.honeymoneyapp.Adapter.NewsPaginationAdapter;
import com.velrinix.newsapp.honeymoneyapp.Model.Videoresult;
import com.velrinix.newsapp.honeymoneyapp.Model.Videosss;
import com.velrinix.newsapp.honeymoneyapp.PaginationScrollListener;
import com.velrinix.newsapp.honeymoneyapp.R;
import com.velrinix.newsapp.honeymoneyapp.Services.VideoApiBaseUrl;
import com.velrinix.newsapp.honeymoneyapp.Services.VideoService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PageFragment  extends Fragment {

    NewsPaginationAdapter adapter;
    public static final String CAT_ID = "categoryid";
    public static final int PAGE_START = 1;
    public static int Total_Pages=1;
    LinearLayoutManager linearLayoutManager;
    RecyclerView rv;
    public ProgressBar progressBar;
    LinearLayout layoutError;
    FrameLayout videosframelayout;

    private static final String TAG = "MainActivity";
    List<Videoresult> results = new ArrayList<>();
    public boolean isLoading = false;
    public boolean isLastPage = false;

    // page count reported to the scroll listener
    public int TOTAL_PAGES = 14;

    public int currentPage = 1;
  public VideoService videoService;
int catid,totalvideo,pageCount;
    /**
     * Puts the category id into the arguments bundle under CAT_ID, where onCreateView reads it
     * back. The fragment should be created this way, because onCreateView calls getInt on
     * getArguments() directly.
     */
    public static PageFragment newInstance(int categoryid) {
        PageFragment pageFragment = new PageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CAT_ID, categoryid);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }
    Context mContext;
    String catname;
    TextView page_number_label;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_layout, viewGroup, false);
        Bundle extras = getArguments();
        catid = extras.getInt(CAT_ID, 1);

        // Every new view starts from page 1, so the first request made through
        // callCategoryVideosApi asks for page 1.
        currentPage = 1;

        videosframelayout = view.findViewById(R.id.videosframelayout);
        layoutError = view.findViewById(R.id.layoutError);
        layoutError.setVisibility(View.GONE);

        rv = view.findViewById(R.id.main_recycler);

        progressBar = view.findViewById(R.id.main_progress);
        adapter = new NewsPaginationAdapter(getActivity(),catid,catname);
        linearLayoutManager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(linearLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
        // loadMoreItems sets isLoading before the request, so the listener does not ask again
        // while a page is in flight. It also increments currentPage before calling loadNextPage,
        // because the request reads currentPage.
        rv.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
                loadNextPage();
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // init service and load data
        videoService = VideoApiBaseUrl.getClient().create(VideoService.class);
        // Must run after videoService is assigned, because callCategoryVideosApi dereferences it.
        loadFirstPage();
        return view;
    }

    /**
     * add first page of API result to recycler view
     */
    private void loadFirstPage() {
        Log.d(TAG, "loadFirstPagessss: ");

        callCategoryVideosApi().enqueue(new Callback<Videosss>() {
            @Override
            public void onResponse(Call<Videosss> call, Response<Videosss> response) {
                Log.e("assfg",""+response);
                // A null body, for example from a non-2xx response, goes to onFailure with the
                // HTTP code, so the user sees the same error layout as for a network failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // The page count is rounded up from the total. For example, 25 videos gives
                // (25+9)/10 = 3 pages, and 0 videos gives 0 pages, which sets isLastPage at once.
                totalvideo=getTotalVideos(response);
                // ten videos per page
                pageCount=(totalvideo+9)/10;
                results = fetchResults(response);
                adapter.addAll(results);

                Total_Pages=pageCount;
                // The footer is added only while pages remain. With pageCount 3 and currentPage 1,
                // a footer is shown, and the listener can then load page 2.
                if (currentPage < pageCount) {
                    adapter.addLoadingFooter();

                } else isLastPage = true;

            }

            @Override
            public void onFailure(Call<Videosss> call, Throwable t) {
              // A failed first page hides the whole list frame, not just part of it; reloadpage is
              // the way back.
              videosframelayout.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                t.printStackTrace();

            }

        });
    }
    /**
     * Restores the list frame, hides the error layout and asks for the first page again. Results
     * from the new request are appended to whatever the adapter already holds.
     */
    public void reloadpage(){
        videosframelayout.setVisibility(View.VISIBLE);
        layoutError.setVisibility(View.GONE);
        loadFirstPage();
    }

    /**
     * Extracts the list of {@link Videoresult} items from the response.
     */
    private List<Videoresult> fetchResults(Response<Videosss> response) {
        // Callers have already checked that the body is non-null.
        return response.body().getResults();
    }
    private int getTotalVideos(Response<Videosss> response){
        return response.body().getTotalvideo();

    }

    /**
     * Called only from the scroll listener after currentPage has been incremented. It compares
     * against the pageCount stored by the first-page response.
     */
    private void loadNextPage() {
        Log.d(TAG, "loadNextPage: " + currentPage);

        callCategoryVideosApi().enqueue(new Callback<Videosss>() {
            @Override
            public void onResponse(Call<Videosss> call, Response<Videosss> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                layoutError.setVisibility(View.GONE);
                // The old footer is removed before the new items are appended, so a footer added
                // below stays at the end of the list. Clearing isLoading lets the listener request
                // the next page.
                adapter.removeLoadingFooter();
                isLoading = false;
                results = fetchResults(response);
                adapter.addAll(results);

                if (currentPage < pageCount){ adapter.addLoadingFooter();

                } else isLastPage = true;
            }

            @Override
            public void onFailure(Call<Videosss> call, Throwable t) {
                t.printStackTrace();
                layoutError.setVisibility(View.VISIBLE);
                isLoading = false;
                // Rolling currentPage back means the next scroll retries the same page instead of
                // skipping it.
                currentPage -= 1;
            }
        });
    }


    /**
     * Builds the Retrofit call for the category videos of the current page.
     * Same API call for Pagination, as {@link #currentPage} is incremented
     * when the {@link PaginationScrollListener} asks for more items.
     */
    private Call<Videosss> callCategoryVideosApi() {
        // First and later pages use the same endpoint; only the currentPage value in the request
        // differs.
        return videoService.getCategoryVideos(
                catid,
                currentPage
        );
    }

}
