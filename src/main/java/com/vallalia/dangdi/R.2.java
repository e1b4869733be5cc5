package com.vallalia.dangdi;

public final class R {
}
