package com.jaldenor.android.weedfarmerfree;

/** An adventure helper that holds nothing; no screen makes one. */
final class AdventureHelper
{
}
