package com.jaldenor.android.weedfarmerfree;

/** Made by AdventurePick along with its other helpers; it holds nothing the screen reads. */
final class AdventureHelper
{
}
