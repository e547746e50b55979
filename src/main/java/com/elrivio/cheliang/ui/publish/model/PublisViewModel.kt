package com.elrivio.cheliang.ui.publish.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elrivio.cheliang.base.BaseViewModel
import com.elrivio.cheliang.bean.Account
import com.elrivio.cheliang.bean.OSSData
import com.elrivio.cheliang.bean.QualityShop
import com.elrivio.cheliang.util.executeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each request publishes into its own LiveData, but all three report failures through the shared
 * errorMessage, so an observer can't tell from it alone which request failed.
 */
class PublisViewModel(application: Application) : BaseViewModel(application) {
    private val repository = PublisRespository();
    private val addresses = MutableLiveData<ArrayList<QualityShop>>();
    private val oosData = MutableLiveData<OSSData>();
    private val accounts = MutableLiveData<ArrayList<Account>>();

    /**
     * Returns the mutable holder itself, so observers can also write to it.
     */
    fun getAddresses(): MutableLiveData<ArrayList<QualityShop>>{
        return addresses;
    }
    fun getOosData(): MutableLiveData<OSSData> {
        return oosData;
    }
    fun getAccounts(): MutableLiveData<ArrayList<Account>>
    {
        return accounts;
    }

    fun getQualityShops(pageId:Int,longitude:Double,latitude:Double){
        launchGo {
            // Only the repository call runs on the IO dispatcher; the LiveData assignments below
            // run after withContext returns, outside the IO block, since setValue requires the
            // main thread.
            val response = withContext(Dispatchers.IO){
                repository.getQualityShops(pageId,longitude,latitude);
            }
            executeResponse(response,{addresses.value = response.data},{
                // code 600 is reported as the number itself, everything else as its message
                if (response.code == 600) {
                    errorMessage.value = response.code;
                } else {
                    errorMessage.value = response.msg;
                }
            });
        }
    }

    fun getSTSInfos(){
        launchGo {
            val response = withContext(Dispatchers.IO){
                repository.getSTSInfos();
            }
            executeResponse(response,{oosData.value = response.data},{
                // Same 600 rule as in getQualityShops.
                if(response.code == 600)
                {
                    errorMessage.value = response.code;
                }else{
                    errorMessage.value = response.msg;
                }
            });
        }
    }

    fun getUserAccoutInfo(userId:Int){
        launchGo {
            val response = withContext(Dispatchers.IO){
                repository.getUserAccoutInfo(userId);
            }
            executeResponse(response,{accounts.value = response.data},{
                if(response.code == 600)
                {
                    errorMessage.value = response.code;
                }else{
                    errorMessage.value = response.msg;
                }
            });
        }
    }

}
