/*
 * Loads a region's radio list from the local database on the IO dispatcher and publishes it as a
 * Loading, Success or Failed request state. Each loadDetail call cancels the previous load, so
 * only the latest region reaches observers.
 */
package com.tordato.countryradios.screens.regions.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.android.lifecycle.readOnly
import com.garlano.ituner.MyApplication
import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem
import com.garlano.mytuner.dataprovider.db.objects.Radio
import com.tordato.countryradios.base.viewmodel.AppAsyncRequest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class RegionDetailViewModel : ViewModel() {

    private val mutableDetailRequest = MutableLiveData<AppAsyncRequest<List<NavigationEntityItem>>>()
    val detailRequest = mutableDetailRequest.readOnly

    private var loadJob: Job? = null

    fun loadDetail(regionId: Long) {
        // Without this, a slower earlier load could overwrite the newer region's result.
        loadJob?.cancel(CancellationException("loadDetail new request"))
        mutableDetailRequest.postValue(AppAsyncRequest.Loading)
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val items = Radio.getAllForRadioList(MyApplication.getInstance().daoSession, regionId)
                // Checking isActive drops results from a job cancelled meanwhile; postValue is
                // needed because this runs off the main thread.
                if (isActive) mutableDetailRequest.postValue(AppAsyncRequest.Success(items))
            } catch (t: Throwable) {
                if (isActive) mutableDetailRequest.postValue(AppAsyncRequest.Failed(t))
            }
        }
    }

    override fun onCleared() {
        loadJob?.cancel()
        loadJob = null
    }
}
