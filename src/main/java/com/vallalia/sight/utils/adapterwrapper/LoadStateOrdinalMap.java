package com.vallalia.sight.utils.adapterwrapper;

// Maps LoadState ordinals to switch case indices.
final class LoadStateOrdinalMap
{
  static final int[] loadStateOrdinals;

  static
  {
    // The array is sized to every constant, and unset ordinals stay 0.
    loadStateOrdinals = new int[LoadState.values().length];
    // If DONE is missing, the error is swallowed so class initialization still succeeds.
    try
    {
      loadStateOrdinals[LoadState.DONE.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}
