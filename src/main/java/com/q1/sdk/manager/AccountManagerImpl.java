package com.q1.sdk.manager;

/**
 * Registered in ServiceRegistry under its service name; nothing calls it.
 */
public class AccountManagerImpl {
}
