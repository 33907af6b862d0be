/*
 * Creates one message fragment per call; MessageSender keeps a list of these providers.
 */
package com.dalsalix.messenger.message;

import com.dalsalix.messenger.message.frag.MessageFragment;

public interface MessageFragmentProvider {
    MessageFragment createFragment();
}
