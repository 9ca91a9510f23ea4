/*
 * Holds one order-type entry made of a name and an icon string, an API provider, a Restaurant and
 * a ServiceChannel, plus a click position and a selected flag. The six-argument constructor fills
 * everything except orderTypeSelected, which stays false until it is set. The no-argument
 * constructor leaves every reference null and clickPosition 0. Because the class is Serializable,
 * instances serialize only if Restaurant and ServiceChannel do.
 */
package com.jalvivio.client.android.app.ixletra.api.model;

import com.jalvivio.client.android.app.ixletra.api.Restaurant;

import java.io.Serializable;

/**
 * This is a model class for Order Type
 */
public class OrderServiceTypeObj implements Serializable {
   public int clickPosition;
   /**
    * Never set by either constructor; it changes only through setOrderTypeSelected or direct field
    * access.
    */
   public boolean orderTypeSelected;
   public String typeName;
   public String typeIcon;
   public String apiProvider;
   public Restaurant restaurant;
   public ServiceChannel serviceChannel;


    public OrderServiceTypeObj () {
    }


    /**
     * Stores the given references as passed, without null checks or copies, so later changes to
     * the passed Restaurant or ServiceChannel show through this object.
     */
    public OrderServiceTypeObj ( int clickPosition , String typeName ,
                                 String typeIcon , String apiProvider,
                                 Restaurant restaurant, ServiceChannel serviceChannel )
    {
        this.clickPosition = clickPosition;
        this.typeName = typeName;
        this.typeIcon = typeIcon;
        this.apiProvider = apiProvider;
        this.restaurant = restaurant;
        this.serviceChannel = serviceChannel;
    }

    public String getApiProvider ()
   {
      return apiProvider;
   }

   public void setApiProvider ( String apiProvider )
   {
      this.apiProvider = apiProvider;
   }

   public String getTypeIcon ()
   {
      return typeIcon;
   }

   public void setTypeIcon ( String typeIcon )
   {
      this.typeIcon = typeIcon;
   }

   public String getTypeName ()
   {
      return typeName;
   }

   public void setTypeName ( String typeName )
   {
      this.typeName = typeName;
   }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public boolean isOrderTypeSelected() {
        return orderTypeSelected;
    }

    public void setOrderTypeSelected(boolean orderTypeSelected) {
        this.orderTypeSelected = orderTypeSelected;
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    public void setRestaurant(Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    public ServiceChannel getServiceChannel() {
        return serviceChannel;
    }

    public void setServiceChannel(ServiceChannel serviceChannel) {
        this.serviceChannel = serviceChannel;
    }
}
