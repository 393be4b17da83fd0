// Stand-in for RongCloud IMKit 4.x's ConversationListFragment: a ListView (built in code) of the current user's
// conversations of the types named in the uri (rong://pkg/conversationlist?private=false&system=true; all types
// without a uri), under the header views of onAddHeaderView(). A click on a row opens the conversation.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

/**
 * Builds a ListView in code with the header views from onAddHeaderView. It fills the adapter with
 * RongIM's conversations of the types named as uri query parameters, such as private or system.
 * The list is refreshed on create, on resume and whenever RongIM reports changed data. The data
 * listener is removed again in onDestroyView. Without a uri, types() gives an empty array, so the
 * rows shown depend on what RongIM.getConversationList returns for no types.
 */
public class ConversationListFragment extends Fragment {
    private Uri uri;
    private ConversationListAdapter adapter;
    private ListView listView;
    private final Runnable refresher = this::refresh;

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    /** Views shown above the conversations; none by default. */
    protected List<View> onAddHeaderView() {
        return new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        List<View> headers = onAddHeaderView();
        if (headers != null) {
            for (View header : headers) {
                listView.addHeaderView(header, null, false);
            }
        }
        if (adapter == null) {
            adapter = new ConversationListAdapter(RongContext.getInstance());
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Conversation && getActivity() != null) {
                    Conversation c = (Conversation) item;
                    RongIM.getInstance().startConversation(getActivity(), c.getConversationType(), c.getTargetId(),
                            ConversationListAdapter.titleOf(c));
                }
            }
        });
        RongIM.getInstance().addOnDataChangedListener(refresher);
        refresh();
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeOnDataChangedListener(refresher);
        listView = null;
        super.onDestroyView();
    }

    private void refresh() {
        if (listView == null || adapter == null) {
            return;
        }
        adapter.setConversations(RongIM.getInstance().getConversationList(types()));
    }

    /** The types named by the uri's query parameters. */
    private Conversation.ConversationType[] types() {
        List<Conversation.ConversationType> types = new ArrayList<>();
        if (uri != null) {
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                if (uri.getQueryParameter(type.getName()) != null) {
                    types.add(type);
                }
            }
        }
        return types.toArray(new Conversation.ConversationType[0]);
    }
}
