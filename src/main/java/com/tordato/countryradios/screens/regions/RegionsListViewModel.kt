/*
 * Builds the region list once, at construction, on the IO dispatcher: every radio list that has
 * radios becomes a RegionData with its id, name and radio count. The result is posted as Loading,
 * then Success or Failed, through a read-only LiveData, and onCleared cancels the job.
 */
package com.tordato.countryradios.screens.regions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.garlano.mytuner.dataprovider.db.objects.RadioList
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RegionsListViewModel : ViewModel() {
    val mutableRegionsList = MutableLiveData<AppAsyncRequest<List<RegionData>>>()
    val regionsList: LiveData<AppAsyncRequest<List<RegionData>>> = mutableRegionsList.readOnly

    var loadJob: Job? = null

    init {
        loadJob?.cancel()
        mutableRegionsList.postValue(AppAsyncRequest.Loading)
        loadJob = GlobalScope.launch(Dispatchers.IO) {
            try {
                val daoSession = MyApplication.getInstance().daoSession
                val regions: MutableList<RegionData> = arrayListOf()
                for (region in RadioList.getAllWithRadios(daoSession)) {
                    // One count query runs per region, so the work grows with the number of
                    // regions.
                    val count = Radio.countForRadioList(daoSession, region.id)
                    regions.add(RegionData(region.id, region.name, count))
                }

                // After cancellation nothing is posted, including from the catch block when
                // cancellation surfaces as an exception.
                if (isActive) {
                    mutableRegionsList.postValue(AppAsyncRequest.Success(regions))
                }
            } catch (t: Throwable) {
                if (isActive) {
                    mutableRegionsList.postValue(AppAsyncRequest.Failed(t))
                }
            }
        }
    }

    override fun onCleared() {
        loadJob?.cancel()
        loadJob = null
    }
}
