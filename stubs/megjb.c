/* Stand-in for libmegjb, the native part of the operator's game SDK: a library that loads and does nothing. */
int megjb_loaded(void) { return 1; }
