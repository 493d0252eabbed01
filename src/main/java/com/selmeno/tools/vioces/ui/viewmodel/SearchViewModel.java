/*
 * Runs keyword queries through the app database's linesDao off the main thread and publishes the
 * matching rows through linesList. A single-thread executor runs queries one at a time in
 * submission order and is shut down when the ViewModel is cleared.
 */
package com.selmeno.tools.vioces.ui.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmeno.tools.vioces.App;
import com.selmeno.tools.vioces.database.bean.Lines;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchViewModel extends AndroidViewModel {

    private MutableLiveData<List<Lines>> linesList = new MutableLiveData<>();
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public SearchViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<List<Lines>> getLinesList() {
        return linesList;
    }

    /**
     * Results arrive via postValue, so if several searches finish before the main thread
     * dispatches, observers see only the last list.
     */
    public void search(String keyword) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<Lines> list = App.getInstance()
                        .getDatabase()
                        .linesDao()
                        .query(keyword);
                linesList.postValue(list);
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Searches already queued still run after shutdown, but any search called afterwards is
        // rejected by the executor.
        singleThreadExecutor.shutdown();
    }
}
