/*
 * Looks up the route name at the tapped position in the main menu's route adapter. It then opens
 * the nearby screen with that name as the "routeName" extra, the same key DeparturesRouteLoader
 * uses.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.teldera.busyork.MainMenuActivity;
import com.teldera.busyork.NearbyActivity;

/**
 * Listens for clicks on an entry in the routes list.
 */

public final class MainMenuRouteClickListener implements AdapterView.OnItemClickListener {
    
    final MainMenuActivity activity;
    
    public MainMenuRouteClickListener(MainMenuActivity a) {
        activity = a;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
        final String route = MainMenuActivity.getRouteAdapter(activity).getItem(position);
        
        final Intent intent = new Intent(activity, NearbyActivity.class);
        intent.putExtra("routeName", route);
        activity.startActivity(intent);
    }   

}
