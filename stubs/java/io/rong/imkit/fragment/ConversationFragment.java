// Stand-in for the chat SDK's ConversationFragment, not served by any registry; talks to the replacement service in stubs/server.
package io.rong.imkit.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment implements RongIMClient.OnReceiveMessageListener {
    private static final int PICK_IMAGE = 1;
    private final TreeSet<Integer> shown = new TreeSet<>();
    private String targetId;
    private LinearLayout list;
    private ScrollView scroll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        // Only targetId is read from the intent data, and the conversation type is always GROUP
        // here, while the SDK's fragment takes the type from the data path.
        targetId = getActivity().getIntent().getData().getQueryParameter("targetId");
        shown.clear();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        scroll = new ScrollView(context);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setTag("rc_message_list");
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        EditText edit = new EditText(context);
        edit.setTag("rc_edit_text");
        bar.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (hasImagePlugin()) {
            Button image = new Button(context);
            image.setText("图片");
            image.setTag("rc_plugin_image");
            // Picks a single image through the system ACTION_GET_CONTENT chooser, whereas the
            // SDK's image plugin opens its own picture selector.
            image.setOnClickListener(v -> startActivityForResult(
                    new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
            bar.addView(image);
        }
        Button send = new Button(context);
        send.setText("发送");
        send.setTag("rc_send");
        send.setOnClickListener(v -> {
            String text = edit.getText().toString();
            if (text.trim().isEmpty()) return;
            edit.setText("");
            send(TextMessage.obtain(text));
        });
        bar.addView(send);
        root.addView(bar);
        RongIM.getInstance().setConversationListener(this);
        loadHistory();
        return root;
    }

    private boolean hasImagePlugin() {
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules())
            for (Object plugin : module.getPluginModules(Conversation.ConversationType.GROUP))
                if (plugin instanceof ImagePlugin) return true;
        return false;
    }

    private void loadHistory() {
        new Thread(() -> {
            List<Message> messages = new ArrayList<>();
            try {
                JSONArray a = RongIM.post("history", "targetId", targetId).getJSONArray("messages");
                for (int i = 0; i < a.length(); i++) messages.add(RongIM.parse(a.getJSONObject(i)));
            } catch (IOException | JSONException ignored) {
            }
            Activity activity = getActivity();
            if (activity != null) activity.runOnUiThread(() -> {
                for (Message m : messages) onReceived(m, 0);
            });
        }).start();
    }

    private void send(MessageContent content) {
        RongIM.getInstance().sendMessage(Conversation.ConversationType.GROUP, targetId, content, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
            send(ImageMessage.obtain(data.getData()));
    }

    @Override
    public boolean onReceived(Message message, int left) {
        if (getView() == null || message.getConversationType() != Conversation.ConversationType.GROUP
                || !message.getTargetId().equals(targetId) || !shown.add(message.getMessageId())) return false;
        MessageContent c = message.getContent();
        TextView line = new TextView(list.getContext());
        line.setText((c.getUserInfo() != null ? c.getUserInfo().getName() : message.getSenderUserId()) + ": "
                + (c instanceof TextMessage ? ((TextMessage) c).getContent() : "[图片]"));
        list.addView(line, shown.headSet(message.getMessageId()).size());
        scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
        return true;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeConversationListener(this);
        super.onDestroyView();
    }
}
