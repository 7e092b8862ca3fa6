package com.miberen.mapapp;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import unnamed.JpcShapeStore;
import unnamed.MapShape;

/**
 * The stored shapes as a grid of their names; a tap shows the shape on the map screen
 * ("com.miberen.view.what" = "com.miberen.view.vector_ft", "shapeId").
 */
public class ShapeGridViewFragment extends GridFragmentBase<MapShape> {

    @Override
    public List<MapShape> loadItems(Context ctx) {
        return JpcShapeStore.getInstance(ctx).getShapes();
    }

    @Override
    public String getLabel(MapShape item) {
        return item.info.name;
    }

    @Override
    public void onItemClick(MapShape item) {
        Intent intent = new Intent(requireContext(), InitializerFactory.get(requireContext()).getMapActivityClass());
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("com.miberen.view.what", "com.miberen.view.vector_ft");
        intent.putExtra("shapeId", item.info.id);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        requireActivity().finish();
    }
}
