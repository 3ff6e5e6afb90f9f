package com.torvino.ui.fragment;

/**
 * Base of the chat list pages (member, group and panel chats). They bind their views in
 * initLayout like every other fragment of the app.
 */
public abstract class BaseChatFragment extends IODBaseFragment {

}
