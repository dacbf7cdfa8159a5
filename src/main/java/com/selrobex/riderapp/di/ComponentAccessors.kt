@file:JvmName("ComponentAccessorsKt")

package com.selrobex.riderapp.di

import android.content.Context
import android.view.View

/** The component the Application built, which it hands out as the system service "dagger_component". */
fun Context.getAppComponent(): AppComponent = applicationContext.getSystemService("dagger_component") as AppComponent

@JvmName("getAppComponentOf")
fun getAppComponent(context: Context?): AppComponent = context!!.getAppComponent()

fun View.getAppComponent(): AppComponent = context.getAppComponent()

val View.appComponent: AppComponent
    @JvmName("appComponentOf") get() = context.getAppComponent()
