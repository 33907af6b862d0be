/*
 * Routes each chat message MIME type to a headless fragment that renders, binds and handles that
 * type. initFragments must run first: on a fresh start it adds each provider's fragment under an
 * index tag, plus a fallback fragment under "MessageInteract:default"; after a restore it finds
 * them again by the same tags. Both paths fill the type-to-tag map. Lookups by MIME type then
 * serve the list's view creation and binding, voice-session updates and touch dispatch.
 */
package com.dalsalix.messenger.message.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.dalsalix.messenger.message.MessageFragmentProvider;
import com.dalsalix.messenger.message.MessageRenderer;

import java.util.HashMap;
import java.util.List;

import unnamed.ChatMessage;
import unnamed.TouchInterceptor;

public class MessageFragmentRouter {
    private final List<MessageFragmentProvider> fragmentProviders;

    /**
     * Maps each renderer's message type to the tag of its fragment. registerFragment fills it and
     * every lookup reads it, so until initFragments runs every lookup falls back to the default
     * tag.
     */
    private final HashMap<String, String> mimeToTag = new HashMap<String, String>();

    private final FragmentManager fragmentManager;

    private boolean autoPlay;

    private String voiceSessionId;

    public MessageFragmentRouter(final List<MessageFragmentProvider> fragmentProviders, final FragmentManager fragmentManager) {
        this.fragmentProviders = fragmentProviders;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Passes the values on only if the fragment found for "audio/amr" is a VoiceMessageFragment;
     * before initFragments has run, nothing is forwarded.
     */
    public void setVoiceSession(String sessionId, boolean autoPlay) {
        this.autoPlay = autoPlay;
        voiceSessionId = sessionId;
        Fragment fragment = findFragmentByMimeType("audio/amr");
        if (fragment instanceof VoiceMessageFragment) {
            ((VoiceMessageFragment) fragment).setSessionId(sessionId, autoPlay);
        }
    }

    /**
     * Returns null when the resolved fragment is not a MessageRenderer, for example when no
     * fragment with the default tag exists.
     */
    public View createItemView(final String mimeType, final ChatMessage packet, final int position) {
        Fragment fragment = findFragmentByMimeType(mimeType);

        if (fragment instanceof MessageRenderer) {
            return ((MessageRenderer) fragment).createView(packet, position);
        }
        return null;
    }

    /**
     * A null bundle means a fresh start, so the fragments are created and added. Otherwise the
     * fragment manager has restored them and only the map needs rebuilding.
     */
    public void initFragments(final Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();

            // The counter advances only for non-null fragments, so tags stay contiguous: providers
            // returning A, null, B give A "MessageInteract:0" and B "MessageInteract:1".
            int i = 0;
            for (MessageFragmentProvider provider : fragmentProviders) {
                MessageFragment fragment = provider.createFragment();
                if (fragment == null) {
                    continue;
                }
                final String tag = fragmentTag(i);
                transaction.add(fragment, tag);
                registerFragment(fragment, tag);
                i += 1;
            }
            // 一些默认实现
            transaction.add(new UnknownMessageFragment(), "MessageInteract:default");
            if (!transaction.isEmpty()) {
                transaction.commit();
                // Running the committed transaction at once lets findFragmentByTag see the new
                // fragments as soon as this method returns.
                fragmentManager.executePendingTransactions();
            }
        } else {
            // Tags are rebuilt by index up to the provider count. An index with no restored
            // fragment yields null, which registerFragment ignores.
            for (int i = 0, count = fragmentProviders.size(); i < count; i++) {
                final String tag = fragmentTag(i);
                final Fragment fragment = fragmentManager.findFragmentByTag(tag);
                registerFragment(fragment, tag);
            }
        }
    }

    /**
     * Skips null and non-renderers. For duplicate types the first tag wins: if the fragments at
     * index 0 and 2 both report "audio/amr", lookups for that type go to index 0.
     */
    private void registerFragment(final Fragment fragment, final String tag) {
        if (fragment instanceof MessageRenderer) {
            final String messageType = ((MessageRenderer) fragment).getMessageType();
            if (!mimeToTag.containsKey(messageType)) {
                mimeToTag.put(messageType, tag);
            }
        }
    }

    private String fragmentTag(final int index) {
        return "MessageInteract:" + index;
    }

    /**
     * Falls back to the default-tagged fragment both for unknown types and when the mapped tag no
     * longer finds a renderer. It returns null only if that default fragment is absent as well.
     */
    public Fragment findFragmentByMimeType(final String mimeType) {
        final String tag = mimeToTag.get(mimeType);
        if (tag == null) {
            return fragmentManager.findFragmentByTag("MessageInteract:default");
        }
        final Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment instanceof MessageRenderer) {
            return fragment;
        }
        return fragmentManager.findFragmentByTag("MessageInteract:default");
    }

    /**
     * Returns the interceptor's result when the "audio/amr" fragment implements TouchInterceptor,
     * and false otherwise.
     */
    public boolean dispatchTouch(final MotionEvent event) {
        // 语音录制
        Fragment fragment = findFragmentByMimeType("audio/amr");
        if (fragment instanceof TouchInterceptor) {
            return ((TouchInterceptor) fragment).intercept(event);
        }
        return false;
    }

    public void bindItemView(String mimeType, View newView, ChatMessage packet, int position) {
        Fragment fragment = findFragmentByMimeType(mimeType);
        if (fragment instanceof MessageRenderer) {
            ((MessageRenderer) fragment).bindView(newView, packet, position);
        }
    }
}
