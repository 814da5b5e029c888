package com.callavex.piano.user;
