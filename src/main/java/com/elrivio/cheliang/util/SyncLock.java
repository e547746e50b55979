package com.elrivio.cheliang.util;

/**
 * 单例创建时的同步锁
 */
class SyncLock {
}
