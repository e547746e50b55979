/*
 * Builds the app's two ApiService clients, one per base URL, each created lazily on first access
 * and then reused. Each client comes from buildHttpClient, which chains a basic-level logger and a
 * token-header interceptor and sets connect, read and write timeouts. The token is read from a
 * JSON-serialized User in shared preferences on every request. A login that stores a new user
 * therefore affects later calls without rebuilding either client.
 */
package com.elrivio.cheliang.http

import com.google.gson.Gson
import com.elrivio.cheliang.bean.User
import com.elrivio.cheliang.util.Logger
import com.elrivio.cheliang.util.SharedPrefUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitHelper {

    private const val READ_TIMEOUT_SECONDS = 20
    private const val CONNECT_TIMEOUT_SECONDS = 10
    /**
     * Must end in "/" for Retrofit to accept it, and the ApiService paths resolve below
     * "car-api/api/". The system property cheliang.server replaces both hosts (a local backend).
     */
    val serviceBaseUrl = (System.getProperty("cheliang.server") ?: "https://mobile.marketplace.example") + "/car-api/api/"

    /**
     * Uses the same system-property override as serviceBaseUrl but appends only "/", so ApiService
     * paths resolve directly under the host root.
     */
    val serverBaseUrl = (System.getProperty("cheliang.server") ?: "https://manager.marketplace.example") + "/"

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first accesses still build a single
     * instance. Each service gets its own OkHttpClient and does not share a connection pool with
     * the other.
     */
    val service: ApiService by lazy {
        Retrofit.Builder()
                .baseUrl(serviceBaseUrl)
                .client(buildHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
    }

    val serverService: ApiService by lazy {
        Retrofit.Builder()
                .baseUrl(serverBaseUrl)
                .client(buildHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
    }


    fun buildHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val logInterceptor = HttpLoggingInterceptor(RetrofitLogger)
        logInterceptor.level =
                HttpLoggingInterceptor.Level.BASIC
        builder.addInterceptor(logInterceptor)
        builder.addInterceptor(TokenInterceptor())
        builder.connectTimeout(
                CONNECT_TIMEOUT_SECONDS.toLong(),
                TimeUnit.SECONDS
        )
        builder.readTimeout(
                READ_TIMEOUT_SECONDS.toLong(),
                TimeUnit.SECONDS
        )
        builder.writeTimeout(
                READ_TIMEOUT_SECONDS.toLong(),
                TimeUnit.SECONDS
        )
        builder.retryOnConnectionFailure(true)
        return builder.build()
    }


    class TokenInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain):Response{
            // When parsing yields no User, or the User's token is null, the header is still added
            // with an empty value.
            val user: User? = Gson().fromJson(SharedPrefUtils.getInstance().getString("user"), User::class.java)
            val token = user?.token ?: ""

            return chain.proceed(
                    chain.request().newBuilder()
                            .addHeader("token", token)
                            .build()
            )
        }
    }


    private object RetrofitLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            Logger.error("RetrofitLog retrofitBack = $message")
        }
    }
}
