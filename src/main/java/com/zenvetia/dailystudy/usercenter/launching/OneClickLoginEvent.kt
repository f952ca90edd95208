package com.zenvetia.dailystudy.usercenter.launching

/** Posted when the one-click login page is up; the splash closes on it. */
class OneClickLoginEvent
