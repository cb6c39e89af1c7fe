package com.galtedor.vana.rx

import io.reactivex.Completable

object RxCompletables {

@JvmStatic
fun ioToMain(source: Completable): Completable = source.ioToMain()
}
