/* Stand-in for the game's native library fungame: GlobalApplication loads it at start and the
 * Java side declares no native method, so it is empty. */
void fungame_stub(void) {}
